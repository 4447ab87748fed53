/*
 * Runs after the tutorial dialog's delay. It plays the preloaded shutter sound once and fades in
 * the tutorial background view.
 */
package com.valvatec.lock.views.activities;

import android.media.SoundPool;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.valvatec.security.applock.lite.R;

class TutorialRunnable implements Runnable {
    final IntruderSettingActivity activity;
    final SoundPool pool;
    final int soundId;
    final View view;

    TutorialRunnable(IntruderSettingActivity activity, SoundPool pool, int soundId, View view) {
        this.activity = activity;
        this.pool = pool;
        this.soundId = soundId;
        this.view = view;
    }

    @Override
    public void run() {
        // Any exception from playing or animating is printed instead of thrown, so it cannot crash
        // the UI-thread callback that posted this.
        try {
            // Plays at full left and right volume with priority 1, zero loops (a single play) and
            // normal rate 1.0.
            pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fadein));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
