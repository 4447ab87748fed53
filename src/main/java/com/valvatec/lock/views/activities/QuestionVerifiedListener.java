/*
 * Receives the result of QuestionPresenter.verifyAnswer for SettingTwo. On success it opens
 * SecurityQuestionActivity in a new task, and on cancel it does nothing, so the user stays on the
 * settings screen.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;

import com.valvatec.lock.presenter.QuestionPresenter;

class QuestionVerifiedListener implements QuestionPresenter.SuccessListener {
  final SettingTwo activity;

  QuestionVerifiedListener(SettingTwo activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onSuccess() {
    Intent intent = new Intent();
    intent.setClass(this.activity, SecurityQuestionActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.activity.startActivity(intent);
  }
}
