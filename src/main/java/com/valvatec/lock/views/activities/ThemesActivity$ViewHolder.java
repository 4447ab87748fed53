/*
 * Holds one theme grid row's views. The constructor binds them at once through ButterKnife, so bg,
 * check and apply are set before the adapter binds the row or attaches its click listener.
 */
package com.valvatec.lock.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.security.applock.lite.R;

public class ThemesActivity$ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.theme_item_bg)
    public AnimationImageView bg;
    @Bind(R.id.theme_item_check)
    public ImageView check;
    @Bind(R.id.theme_install_apply)
    public ImageView apply;

    public ThemesActivity$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
