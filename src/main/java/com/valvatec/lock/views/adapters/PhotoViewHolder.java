/*
 * Caches the views of one PhotoAdapter row, including the background view whose visibility marks
 * the last row, so recycled rows skip repeated lookups.
 */
package com.valvatec.lock.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.lock.views.views.AnimationImageView;

class PhotoViewHolder {
    AnimationImageView image;
    ImageView videoIcon;
    TextView name;
    ImageView checkBox;
    TextView sizeText;
    View background;
    final PhotoAdapter owner;
    PhotoViewHolder(PhotoAdapter owner) { this.owner = owner; }
}
