package com.valvatec.battery;

import android.animation.ValueAnimator;
import android.content.Context;

/**
 * Runs once the battery image is on screen: fills the drawn battery from empty up to the level.
 */
class BatteryFillAnimation implements Runnable {
    final BatteryView view;
    final int percent;

    BatteryFillAnimation(BatteryView view, int percent, Context context) {
        this.view = view;
        this.percent = percent;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.batteryDrawable.setPercent((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
