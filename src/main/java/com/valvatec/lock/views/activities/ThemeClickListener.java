/*
 * Switches to the tapped theme. The tapped row and the previously selected row are refreshed so
 * the apply marker moves. Then currentTheme is applied through ThemeAPI, selectedPosition is
 * updated, ThemeChangedEvent is posted and a tracker event is sent.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import com.valvatec.common.TrackerApi;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lock.misc.ThemeChangedEvent;

import org.simple.eventbus.EventBus;

class ThemeClickListener implements View.OnClickListener {
    final ThemeAdapter adapter;
    final ThemesActivity$ViewHolder holder;

    ThemeClickListener(ThemeAdapter adapter, ThemesActivity$ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.notifyItemChanged(position);
        // Reads selectedPosition before it is overwritten, so it still names the old row.
        adapter.notifyItemChanged(adapter.activity.selectedPosition);
        adapter.activity.currentTheme = (String) adapter.activity.themeNames.get(position);
        ThemeAPI.applyTheme(v.getContext(), adapter.activity.currentTheme);
        adapter.activity.selectedPosition = position;
        EventBus.getDefault().post(new ThemeChangedEvent());
        TrackerApi.getInstance().sendEvent("主题", "已安装主题点击","", 1L);
    }
}
