package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.view.View;

/**
 * "Got it" on the tutorial dialog: frees the shutter sound and closes the dialog.
 */
class TutorialGotItListener implements View.OnClickListener {
    final SoundPool pool;
    final AlertDialog dialog;

    TutorialGotItListener(IntruderSettingActivity activity, SoundPool pool, AlertDialog dialog) {
        this.pool = pool;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        pool.release();
        dialog.cancel();
    }
}
