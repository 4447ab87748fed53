package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

/**
 * Dialog listener for the update prompt; the positive button runs the version check again.
 */
class UpdateClickListener implements DialogInterface.OnClickListener{

    /**
     * Kept for as long as the dialog holds this listener.
     */
    final RootActivity activity;

    UpdateClickListener(RootActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkForUpdates();
    }
}
