/*
 * Tracks a horizontal drag on the button. The button follows the finger while moving, and on
 * release it snaps back and reports either a close or a cancel to the listener, passing the cover.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * The force-close dialog's button: sliding it past half its width closes the cover, a plain tap
 * cancels.
 */
public class SlideToCloseButton extends Button {
    FakeCover cover;
    FakeCover.OnCloseListener listener;
    float downX;

    public SlideToCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(FakeCover cover, FakeCover.OnCloseListener listener) {
        this.cover = cover;
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx is measured from the last ACTION_DOWN; it is computed for every event but used only
        // on move and up.
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                setTranslationX(0);
                if (listener != null) {
                    // Either direction counts: on a 200 px wide button, a 120 px drag to the left
                    // closes and an 80 px drag to the right cancels.
                    if (Math.abs(dx) > getWidth() / 2f) {
                        listener.onClose(cover);
                    } else {
                        listener.onCloseCancelled(cover);
                    }
                }
                break;
        }
        // Because every event is consumed here without calling the superclass, the ordinary Button
        // click handling never runs.
        return true;
    }
}
