/*
 * Dismisses the new-version prompt by hiding the card container and clearing the
 * first-apps-version flag that setAppGroups checks before listing this prompt type. Unlike the
 * other dismissals, it leaves top_on_vissible unset.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.data.Preference;

class NewVersionCardCancelListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$FiveRateViewHolder holder;

    NewVersionCardCancelListener(AppLockListAdapter adapter, AppLockListAdapter$FiveRateViewHolder fiveRateViewHolder) {
        this.adapter = adapter;
        this.holder = fiveRateViewHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.TopAD.setVisibility(View.GONE);
        Preference.clearFirstAppsVersion();
    }
}
