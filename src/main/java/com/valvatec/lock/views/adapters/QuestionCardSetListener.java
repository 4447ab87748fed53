/*
 * Starts SecurityQuestionActivity from the adapter's context. It then records the card as
 * dismissed in top_on_vissible and hides this holder's card container.
 */
package com.valvatec.lock.views.adapters;

import android.content.Intent;
import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.views.activities.SecurityQuestionActivity;

class QuestionCardSetListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$FiveRateViewHolder holder;

    QuestionCardSetListener(AppLockListAdapter adapter, AppLockListAdapter$FiveRateViewHolder fiveRateViewHolder) {
        this.adapter = adapter;
        this.holder = fiveRateViewHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, SecurityQuestionActivity.class);
        // The flag lets startActivity work even when the adapter was given a non-Activity context,
        // which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.adapter.context.startActivity(intent);
        // Unlike cancel, this does not set recomond_aques_cancle, so the question type stays in
        // promoTypes while the answer setting remains empty. top_on_vissible alone keeps the card
        // from binding.
        Preference.getPrefs().edit().putBoolean("top_on_vissible", true).apply();
        this.holder.TopAD.setVisibility(View.GONE);
    }
}
