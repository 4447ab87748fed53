/*
 * Waits for the launch page's loading animation to end, then closes LaunchPage and opens
 * FirstOpenActivity. The start and repeat callbacks do nothing.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.view.animation.Animation;

class LaunchAnimationListener implements Animation.AnimationListener {
    final LaunchPage page;

    LaunchAnimationListener(LaunchPage page) {
        this.page = page;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The page finishes before the next screen starts, so it does not stay on the back stack
        // under FirstOpenActivity.
        page.finish();
        Intent intent = new Intent(page.getApplication(), FirstOpenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        page.startActivity(intent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
