/*
 * Fake fingerprint-scanner cover: two centered arrow images, one fading and one scanning while the
 * cover is started. Closing takes a timed gesture: FingerPrintTapListener arms it through the
 * shared lastTapTime and pendingTapTime fields, and FingerPrintLongPressListener checks those
 * fields and calls closeListener. Both animations are static, so every instance shares the pair
 * loaded last.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvatec.security.applock.lite.R;

public class FingerPrintFakeCover extends FrameLayout implements FakeCover {

    ImageView upArrow;
    ImageView downArrow;
    FakeCover.OnCloseListener closeListener;
    long lastTapTime;
    long pendingTapTime;
    /**
     * Static, so each new cover's initViews overwrites these. The long-press listener cancels them
     * through the class rather than through the instance.
     */
    static Animation fadeAnimation;
    static Animation scanAnimation;


    public FingerPrintFakeCover(Context context) {
        super(context);
        initViews();
    }

    public FingerPrintFakeCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FingerPrintFakeCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {


        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_yoyo);
        scanAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.scan_line);


        // A tap followed within a second by a long press closes the cover
        setOnClickListener(new FingerPrintTapListener(this));

        setOnLongClickListener(new FingerPrintLongPressListener(this));



        upArrow = new ImageView(getContext());
        downArrow= new ImageView(getContext());


        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        downArrow.setBackgroundResource(R.drawable.finger_down);
        upArrow.setBackgroundResource(R.drawable.finger_up);

        // downArrow is added first so that upArrow draws on top of it; both are centered.
        addView(downArrow, containerLayoutParams);
        addView(upArrow, iconLayoutParams);
    }

    @Override
    public void start() {

        // stop calls getAnimation() on both arrows, which stays null until these startAnimation
        // calls have run, so start must come before stop.
        downArrow.startAnimation(fadeAnimation);
        upArrow.startAnimation(scanAnimation);
    }

    @Override
    public void stop() {
        downArrow.getAnimation().cancel();
        upArrow.getAnimation().cancel();

    }

    @Override
    public FakeCover setOnCloseListener(OnCloseListener listener) {
        // May be left null; the long-press listener checks for null before calling it. Returns
        // this so calls can be chained.
        closeListener = listener;
        return this;
    }



}
