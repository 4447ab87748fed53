/*
 * Forwards a click on the input_feedback view, to which the view binder attaches it, to
 * SettingTwo.onBottomAction, which branches on the view id.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InputFeedbackRowClickListener extends DebouncingOnClickListener {
  final SettingTwo$$ViewBinder binder;
  final SettingTwo activity;

  InputFeedbackRowClickListener(SettingTwo$$ViewBinder binder, SettingTwo activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onBottomAction(view);
  }
}
