/*
 * Forwards a click on the random_keydom2 view to SettingTwo.onBottomAction, which runs the same
 * isKeyRecorded toggle as the random_keydom row.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RandomKeyboardSwitchClickListener extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  RandomKeyboardSwitchClickListener(SettingTwo$$ViewBinder binder, SettingTwo activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
