/*
 * Forwards a click on the finger_layout view, which the view binder attaches it to, to
 * SettingTwo.onBottomAction, passing the view so the handler can pick the branch by id.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FingerprintRowClickListener extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  FingerprintRowClickListener(SettingTwo$$ViewBinder binder, SettingTwo activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
