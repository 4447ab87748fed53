/*
 * Handles the positive answer on the rating prompt. It sets first_to_fak_ to false and sets the
 * new-install flag so setAppGroups stops offering the rating type. It then starts the rating flow
 * through Utils, stores the dismissed flag and hides the card.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;

class RateCardLikeListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$FiveRateViewHolder holder;

    RateCardLikeListener(AppLockListAdapter adapter, AppLockListAdapter$FiveRateViewHolder fiveRateViewHolder) {
        this.adapter = adapter;
        this.holder = fiveRateViewHolder;
    }

    @Override
    public void onClick(View v) {
        Preference.getPrefs().edit().putBoolean("first_to_fak_", false).apply();
        Preference.setNewInstallFlag(true);
        Utils.rateApp(this.adapter.context);
        Preference.getPrefs().edit().putBoolean("top_on_vissible", true).apply();
        this.holder.TopAD.setVisibility(View.GONE);
    }
}
