package com.valvatec.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valvatec.data.Preference;

/**
 * PIN entry shown as one dot per digit. While the first entry is being made, typing records it;
 * otherwise typing is checked against the first entry (after reset(), the saved PIN) and onCheck
 * fires when they match. A full-length entry that differs shows red and is cleared.
 */
public class PasswdDot extends View {

    public interface ICheckListener {
        void onCheck(String passwd);
    }

    /**
     * While true the keypad's digits are ignored.
     */
    public boolean locked;
    private final StringBuilder typed = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String first = "";
    private boolean enteringFirst, wrong;
    private ICheckListener listener;

    public PasswdDot(Context context) {
        this(context, null);
    }

    public PasswdDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckListener(ICheckListener listener) {
        this.listener = listener;
    }

    public void setEnteringFirst(boolean enteringFirst) {
        this.enteringFirst = enteringFirst;
    }

    /**
     * Returns false when the digit completed an entry that does not match.
     */
    public boolean input(char digit, boolean enabled) {
        if (!enabled || wrong) return true;
        typed.append(digit);
        invalidate();
        if (enteringFirst) {
            first = typed.toString();
        } else if (typed.toString().equals(first)) {
            if (listener != null) listener.onCheck(first);
        } else if (typed.length() >= first.length()) {
            wrong = true;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clear();
                }
            }, 500);
            return false;
        }
        return true;
    }

    public boolean isEmpty() {
        return typed.length() == 0;
    }

    public void clear() {
        typed.setLength(0);
        if (enteringFirst) first = "";
        wrong = false;
        invalidate();
    }

    public void deleteLast() {
        if (wrong || typed.length() == 0) return;
        typed.setLength(typed.length() - 1);
        if (enteringFirst) first = typed.toString();
        invalidate();
    }

    /**
     * Back to the lock screen's state: nothing typed, checking against the saved PIN.
     */
    public void reset() {
        enteringFirst = false;
        first = new String(Preference.getPasswordChars());
        clear();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = typed.length();
        if (n == 0) return;
        float radius = Math.min(getHeight() / 4f, 6 * getResources().getDisplayMetrics().density);
        float step = Math.min(radius * 3, getWidth() / (float) n);
        float x = (getWidth() - step * (n - 1)) / 2f;
        paint.setColor(wrong ? 0xFFFF5252 : 0xFFFFFFFF);
        for (int i = 0; i < n; i++)
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
    }
}
