package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

/**
 * Update button of the new-version card. The card stays visible.
 */
class AppLockListAdapter$9 implements View.OnClickListener {
    final AppLockListAdapter adapter;

    AppLockListAdapter$9(AppLockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Opens the store page for this app's own package.
        Utils.openMarketPage(this.adapter.context, this.adapter.context.getPackageName());
        Preference.clearFirstAppsVersion();
    }
}
