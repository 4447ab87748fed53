package com.valvatec.lock.views.activities;

import android.view.View;

/**
 * Handler for the toolbar's back arrow; finishing closes the installed themes page.
 */
class NavigationClickListener implements View.OnClickListener {
    final ThemesActivity activity;

    NavigationClickListener(ThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
