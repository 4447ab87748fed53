package com.valvatec.lock.views.adapters;

import android.widget.ImageView;

import com.valvatec.lock.views.views.AnimationImageView;

/**
 * Caches a grid cell's child views in its tag so recycling skips findViewById.
 */
class PictureViewHolder {
    AnimationImageView image;
    ImageView checkBox;
    ImageView videoIcon;
}
