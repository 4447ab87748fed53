package com.valvatec.lock.views.activities;

import android.view.View;

/**
 * Handler for the return arrow; finishing closes the designer page.
 */
class DesignerActivity$1 implements View.OnClickListener {
    final DesignerActivity activity;

    DesignerActivity$1(DesignerActivity designerActivity) {

        this.activity = designerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
