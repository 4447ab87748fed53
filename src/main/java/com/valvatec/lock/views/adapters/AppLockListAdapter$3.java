package com.valvatec.lock.views.adapters;

import android.content.Intent;
import android.view.View;

/**
 * Allow button of the usage-access prompt.
 */
class AppLockListAdapter$3 implements View.OnClickListener {
    final AppLockListAdapter adapter;

    AppLockListAdapter$3(AppLockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Opens the system usage-access settings screen.
        view.getContext().startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
    }
}
