/*
 * Connects SecurityQuestionActivity's spinner, toolBar and answerView fields to the spinnerque,
 * quetoolbar and set_aswer views found in the source through ButterKnife's finder, requiring each
 * view to exist, and sets all three fields back to null on unbind.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class SecurityQuestionActivity$$ViewBinder implements ButterKnife.ViewBinder<SecurityQuestionActivity> {
  @Override public void bind(ButterKnife.Finder finder, SecurityQuestionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinnerque, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinnerque, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.quetoolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.quetoolbar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.set_aswer, "field 'answerView'");
    target.answerView = finder.castView(view, R.id.set_aswer, "field 'answerView'");
  }

  /**
   * After unbind the fields are null, so the activity must not touch them until bind runs again.
   */
  @Override public void unbind(SecurityQuestionActivity target) {
    target.spinner = null;
    target.toolBar = null;
    target.answerView = null;
  }
}
