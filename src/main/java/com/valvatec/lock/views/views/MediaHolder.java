/*
 * Holds one grid row's name, thumbnail and selection views, which ButterKnife fills from the row
 * when the holder is built.
 */
package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class MediaHolder extends RecyclerView.ViewHolder {

  final MediaFragment fragment;

  public MediaHolder(MediaFragment fragment, View v) {
    super(v);
    this.fragment = fragment;
    // Binding happens in the constructor, so the fields are already set when the adapter's
    // onBindViewHolder writes to them.
    ButterKnife.bind(this, v);
  }

  @Bind(R.id.applock_app_name) public TextView mediaName;
  @Bind(R.id.applock_app_icon) public AnimationImageView thumbnail;
  @Bind(R.id.applock_lock_icon) public View selected;

}
