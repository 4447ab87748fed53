/*
 * Opens the market page for this app's own package name through Utils. It then clears the
 * first-apps-version flag that setAppGroups requires before offering the new-version prompt. The
 * card itself stays visible.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

class NewVersionCardUpdateListener implements View.OnClickListener {
    final AppLockListAdapter adapter;

    NewVersionCardUpdateListener(AppLockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Utils.openMarketPage(this.adapter.context, this.adapter.context.getPackageName());
        Preference.clearFirstAppsVersion();
    }
}
