/*
 * Wires SetupPasswordActivity's cancel and tip fields to their views: bind finds each required
 * view by id and casts it, and unbind sets both references back to null.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class SetupPasswordActivity$$ViewBinder implements ButterKnife.ViewBinder<SetupPasswordActivity> {
  @Override public void bind(ButterKnife.Finder finder, SetupPasswordActivity target, Object source) {
    target.cancel = finder.castView(finder.findRequiredView(source, R.id.passwd_cancel, "field 'cancel'"), R.id.passwd_cancel, "field 'cancel'");
    target.tip = finder.castView(finder.findRequiredView(source, R.id.tip, "field 'tip'"), R.id.tip, "field 'tip'");
  }

  @Override public void unbind(SetupPasswordActivity target) {
    target.cancel = null;
    target.tip = null;
  }
}
