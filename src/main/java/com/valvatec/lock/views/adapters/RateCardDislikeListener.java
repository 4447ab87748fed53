/*
 * Handles the negative answer on the rating prompt. It sets the new-install flag, which
 * setAppGroups reads to drop the rating type, then shows the bad review dialog, stores the
 * dismissed flag and hides the card.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.presenter.ShowDialogPresenter;

class RateCardDislikeListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$FiveRateViewHolder holder;

    RateCardDislikeListener(AppLockListAdapter adapter, AppLockListAdapter$FiveRateViewHolder fiveRateViewHolder) {
        this.adapter = adapter;
        this.holder = fiveRateViewHolder;
    }

    @Override
    public void onClick(View view) {
        Preference.setNewInstallFlag(true);
        ShowDialogPresenter.showBadReviewDialog(this.adapter.context);
        Preference.getPrefs().edit().putBoolean("top_on_vissible", true).apply();
        this.holder.TopAD.setVisibility(View.GONE);
    }
}
