/*
 * Dismisses the security question prompt in two steps. It stores recomond_aques_cancle, which
 * setAppGroups reads to stop offering the question type, and it hides the card container of the
 * holder it was created for.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;

import com.valvatec.data.Preference;

class QuestionCardCancelListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$FiveRateViewHolder holder;

    QuestionCardCancelListener(AppLockListAdapter adapter, AppLockListAdapter$FiveRateViewHolder fiveRateViewHolder) {
        this.adapter = adapter;
        this.holder = fiveRateViewHolder;
    }

    @Override
    public void onClick(View view) {
        Preference.getPrefs().edit().putBoolean("recomond_aques_cancle", true).apply();
        this.holder.TopAD.setVisibility(View.GONE);
        // Marks the top card dismissed, so later holders bind no card.
        Preference.getPrefs().edit().putBoolean("top_on_vissible", true).apply();
    }
}
