/*
 * Opens the system Usage Access settings screen from the tapped view's context. Whether permission
 * was granted is checked again only when onCreateViewHolder builds a new top card holder.
 */
package com.valvatec.lock.views.adapters;

import android.content.Intent;
import android.view.View;

class UsageAccessAllowListener implements View.OnClickListener {
    final AppLockListAdapter adapter;

    UsageAccessAllowListener(AppLockListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
    }
}
