/*
 * Feeds the theme grid from the activity's themeNames list, marking the current theme's row and
 * filling each row's background. Each row is inflated with a click listener tied to its holder.
 * Binding compares each name with currentTheme and records the matching row in selectedPosition,
 * which ThemeClickListener reads to refresh the old row. Backgrounds go through
 * ThemesActivity.loadThemeBg.
 */
package com.valvatec.lock.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.lock.views.views.RecyclerScroller;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

class ThemeAdapter extends RecyclerView.Adapter {
    final ThemesActivity activity;
    final RecyclerScroller scroller;

    ThemeAdapter(ThemesActivity activity, RecyclerScroller scroller) {
        this.activity = activity;
        this.scroller = scroller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.component_theme_item, parent, false);
        ThemesActivity$ViewHolder viewHolder = new ThemesActivity$ViewHolder(itemView);
        // The listener looks up the holder's adapter position at click time, so it stays correct
        // after the holder is rebound to another row.
        viewHolder.bg.setOnClickListener(new ThemeClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemesActivity$ViewHolder viewHolder = (ThemesActivity$ViewHolder) holder;
        String themeName = (String) activity.themeNames.get(position);
        if (activity.currentTheme.equals(themeName)) {
            viewHolder.apply.setVisibility(View.VISIBLE);
            viewHolder.check.setVisibility(View.GONE);
            // Only binding the current theme's row writes selectedPosition, so rows not yet bound
            // leave the last recorded value in place.
            activity.selectedPosition = position;
        } else {
            viewHolder.apply.setVisibility(View.INVISIBLE);
            viewHolder.check.setVisibility(View.GONE);
        }
        // Row 0 always uses the bundled drawable and never loads a background; its tag turns away
        // a late background asked for by the row's earlier theme.
        if (position == 0) {
            viewHolder.bg.setTag(themeName);
            viewHolder.bg.setImageResource(R.drawable.theme_beijing);
        } else {
            // only request missing backgrounds while the list is not scrolling
            activity.loadThemeBg(viewHolder.bg, themeName, !scroller.isScrolling());
        }
    }

    @Override
    public int getItemCount() {
        ArrayList names = activity.themeNames;
        // Returns 0 until onReceiveThemes delivers the list, so the grid starts empty.
        return (names == null) ? 0 : names.size();
    }
}
