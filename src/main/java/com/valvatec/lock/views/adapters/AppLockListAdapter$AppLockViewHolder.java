/*
 * Holds the views of one app row, used for both normal rows and last-in-section rows: the app
 * icon, the name, the lock state image and a line view, all filled by ButterKnife.bind during
 * construction.
 */
package com.valvatec.lock.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$AppLockViewHolder extends RecyclerView.ViewHolder {

    /**
     * AnimationImageView is the target for the presenter's icon loading in onBindViewHolder.
     */
    @Bind(R.id.applock_app_icon)
    AnimationImageView iconView;
    @Bind(R.id.applock_app_name)
    TextView nameView;
    @Bind(R.id.applock_lock_icon)
    ImageView lockView;

    @Bind(R.id.view_line)
    View Line;

    public AppLockListAdapter$AppLockViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
