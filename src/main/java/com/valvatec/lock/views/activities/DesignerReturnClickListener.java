/*
 * Closes the DesignerActivity it was created with by calling finish when the return view is
 * clicked.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

class DesignerReturnClickListener implements View.OnClickListener {
    final DesignerActivity activity;

    DesignerReturnClickListener(DesignerActivity designerActivity) {

        this.activity = designerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
