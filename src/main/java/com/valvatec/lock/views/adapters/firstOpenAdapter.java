/*
 * Lists apps with name, icon and lock state; setApps swaps in a new list and refreshes. A row tap
 * asks the presenter to toggle that app, then rebinds every row so the lock icon follows the
 * entity's locked field.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.data.lock.AppEntity;
import com.valvatec.lock.presenter.AppLockPresenter;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;

/**
 * First-run list of the apps to protect; a tap locks or unlocks the app in the current mode.
 */
public class firstOpenAdapter extends BaseAdapter {
    final LayoutInflater inflater;
    final AppLockPresenter presenter;
    /**
     * Starts empty so getCount returns 0 before setApps is called.
     */
    ArrayList apps = new ArrayList();

    public firstOpenAdapter(Context context, AppLockPresenter presenter) {
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    public void setApps(ArrayList apps) {
        // The caller's list is kept by reference, so later changes to it show on the next rebind.
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.applock_list_it, parent, false);
        }
        final AppEntity app = (AppEntity) apps.get(position);
        ((TextView) view.findViewById(R.id.applock_app_name)).setText(app.appName);
        presenter.loadImage((AnimationImageView) view.findViewById(R.id.applock_app_icon), app.packageName, true);
        ((ImageView) view.findViewById(R.id.applock_lock_icon)).setImageResource(
                app.locked ? R.drawable.applock_locked_bg : R.drawable.applock_unlocked_bg);
        // A new listener is set on each bind, replacing whatever a recycled row held, and it
        // captures this row's entity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleAppInCurrentMode(app);
                // The rebind redraws each lock icon from app.locked, as read during binding.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
