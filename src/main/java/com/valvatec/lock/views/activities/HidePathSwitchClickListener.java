/*
 * Forwards a click on the hide_path2 view to SettingTwo.onBottomAction, which runs the same
 * hide-profile toggle as the hide_path row.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HidePathSwitchClickListener extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  HidePathSwitchClickListener(SettingTwo$$ViewBinder binder, SettingTwo activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
