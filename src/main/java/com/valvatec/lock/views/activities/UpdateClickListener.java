package com.valvatec.lock.views.activities;

import android.content.DialogInterface;

import com.valvatec.common.Utils;

/**
 * Dialog listener for the update prompt; the positive button opens the app's store page.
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
        Utils.openMarket(activity, activity.getPackageName());
    }
}
