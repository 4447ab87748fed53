package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for random_keydom2. It runs the same onBottomAction branch as random_keydom.
 */
class SettingTwo$$ViewBinder$8 extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  SettingTwo$$ViewBinder$8(SettingTwo$$ViewBinder finder, SettingTwo settingTwo) {
    this.binder = finder;
    this.activity = settingTwo;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
