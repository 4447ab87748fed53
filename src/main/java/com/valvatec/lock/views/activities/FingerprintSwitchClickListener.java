/*
 * Forwards a click on the finger_linear_two view to SettingTwo.onBottomAction, which runs the same
 * fingerprint toggle as the finger_layout row.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FingerprintSwitchClickListener extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  FingerprintSwitchClickListener(SettingTwo$$ViewBinder binder, SettingTwo activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
