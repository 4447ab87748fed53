/*
 * Wires SettingTwo to its layout. bind looks up each view by id in source, stores it in the
 * activity's matching field, and gives every clickable view a listener that ends in
 * onBottomAction. hide_path2, random_keydom2, input_feedback2 and finger_linear_two get a listener
 * but no field. unbind sets the eleven view fields back to null but leaves the click listeners on
 * the views, so bind must run again before the fields are used.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class SettingTwo$$ViewBinder implements ButterKnife.ViewBinder<SettingTwo> {
  public SettingTwo$$ViewBinder() {
    super();
  }

  @Override
  public void bind(butterknife.ButterKnife.Finder finder, SettingTwo target, Object source) {
    // Holds each clickable view between its lookup and setting its listener, so one lookup serves
    // both the field and the click wiring.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, and castView fails the same way when the view is not of the field's type.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'"), R.id.toolbar, "field \'toolbar\'");
    view = finder.findRequiredView(source, R.id.reset_password, "field \'resetPassword\' and method \'onBottomAction\'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field \'resetPassword\'");
    // Each listener gets this binder and the target activity; a click reaches
    // target.onBottomAction with the clicked view, whose id picks the branch.
    view.setOnClickListener(new ResetPasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.hide_path, "field \'hidePath\' and method \'onBottomAction\'");
    target.hidePath = finder.castView(view, R.id.hide_path, "field \'hidePath\'");
    view.setOnClickListener(new HidePathRowClickListener(this, target));
    view = finder.findRequiredView(source, R.id.random_keydom, "field \'randomKeyDom\' and method \'onBottomAction\'");
    target.randomKeyDom = finder.castView(view, R.id.random_keydom, "field \'randomKeyDom\'");
    view.setOnClickListener(new RandomKeyboardRowClickListener(this, target));
    view = finder.findRequiredView(source, R.id.input_feedback, "field \'inputFeedback\' and method \'onBottomAction\'");
    target.inputFeedback = finder.castView(view, R.id.input_feedback, "field \'inputFeedback\'");
    view.setOnClickListener(new InputFeedbackRowClickListener(this, target));
    view = finder.findRequiredView(source, R.id.set_question, "field \'setQuestion\' and method \'onBottomAction\'");
    target.setQuestion = finder.castView(view, R.id.set_question, "field \'setQuestion\'");
    view.setOnClickListener(new SecurityQuestionClickListener(this, target));
    // The three toggle images are bound as fields only; SettingTwo swaps their drawables, and they
    // receive no clicks here.
    target.hidePathImg = finder.castView(finder.findRequiredView(source, R.id.hide_path_img, "field \'hidePathImg\'"), R.id.hide_path_img, "field \'hidePathImg\'");
    target.randomImg = finder.castView(finder.findRequiredView(source, R.id.random_key_img, "field \'randomImg\'"), R.id.random_key_img, "field \'randomImg\'");
    target.feedBackImg = finder.castView(finder.findRequiredView(source, R.id.input_feedback_img, "field \'feedBackImg\'"), R.id.input_feedback_img, "field \'feedBackImg\'");
    view = finder.findRequiredView(source, R.id.finger_layout, "field \'fingerLayout\' and method \'onBottomAction\'");
    target.fingerLayout = finder.castView(view, R.id.finger_layout, "field \'fingerLayout\'");
    view.setOnClickListener(new FingerprintRowClickListener(this, target));
    // fingerImg is bound even when SettingTwo later hides fingerLayout, so updateToggleImages can
    // always set its drawable.
    target.fingerImg = finder.castView(finder.findRequiredView(source, R.id.finger_img, "field \'fingerImg\'"), R.id.finger_img, "field \'fingerImg\'");
    ((View) finder.findRequiredView(source, R.id.hide_path2, "method \'onBottomAction\'")).setOnClickListener(new HidePathSwitchClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.random_keydom2, "method \'onBottomAction\'")).setOnClickListener(new RandomKeyboardSwitchClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.input_feedback2, "method \'onBottomAction\'")).setOnClickListener(new InputFeedbackSwitchClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.finger_linear_two, "method \'onBottomAction\'")).setOnClickListener(new FingerprintSwitchClickListener(this, target));
  }

  @Override
  public void unbind(SettingTwo target) {
    // Only fields are cleared; the listeners still hold the target until the views themselves are
    // released.
    target.toolbar = null;
    target.resetPassword = null;
    target.hidePath = null;
    target.randomKeyDom = null;
    target.inputFeedback = null;
    target.setQuestion = null;
    target.hidePathImg = null;
    target.randomImg = null;
    target.feedBackImg = null;
    target.fingerLayout = null;
    target.fingerImg = null;
  }
}
