/*
 * Holds the TextView of one section header row. The constructor's ButterKnife.bind call fills the
 * @Bind field through the matching view binder, so header is set as soon as the holder exists.
 */
package com.valvatec.lock.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$AppLockHeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.applock_app_header_name)
    TextView header;

    public AppLockListAdapter$AppLockHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
