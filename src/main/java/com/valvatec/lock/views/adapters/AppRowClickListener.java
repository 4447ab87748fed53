/*
 * Handles taps on a normal app row. It maps the holder's current adapter position to a row offset
 * by subtracting the top card, fetches that app through the adapter's getAppEntity, and asks the
 * presenter to toggle it. It then reads the app's locked state, reports a tracker event, replaces
 * any visible toast with a lock or unlock message, and refreshes the whole list so the lock icons
 * are rebound.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;
import android.widget.Toast;

import com.valvatec.common.TrackerApi;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.security.applock.lite.R;

class AppRowClickListener implements View.OnClickListener {
    final AppLockListAdapter adapter;
    final AppLockListAdapter$AppLockViewHolder holder;

    AppRowClickListener(AppLockListAdapter adapter, AppLockListAdapter$AppLockViewHolder appLockViewHolder) {
        this.adapter = adapter;
        this.holder = appLockViewHolder;
    }

    @Override
    public void onClick(View view) {
        int index = this.holder.getAdapterPosition() - 1;
        AppEntity appEntity = this.adapter.getAppEntity(index);
        this.adapter.presenter.toggleAppInCurrentMode(appEntity);
        if (this.adapter.toast != null) {
            this.adapter.toast.cancel();
        }
        // Checked after the toggle call, so the event and the toast follow whatever state the
        // presenter left on the entity.
        if (appEntity.locked) {
            TrackerApi.getInstance().sendEvent("应用锁界面", "锁定应用", appEntity.packageName, 1L);
        } else {
            TrackerApi.getInstance().sendEvent("应用锁界面", "解锁应用", appEntity.packageName, 1L);
        }
        this.adapter.toast = Toast.makeText(this.adapter.layoutInflater.getContext(), this.adapter.layoutInflater.getContext().getString(appEntity.locked ? R.string.lock_success : R.string.unlock_success, appEntity.appName), Toast.LENGTH_SHORT);
        this.adapter.toast.show();
        this.adapter.notifyDataSetChanged();
    }
}
