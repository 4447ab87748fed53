/*
 * Binds IntruderSettingActivity's toolbar by resource id when ButterKnife binds the activity, and
 * clears that reference again on unbind.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class IntruderSettingActivity$$ViewBinder implements ButterKnife.ViewBinder<IntruderSettingActivity> {
  @Override
  public void bind(ButterKnife.Finder finder, final IntruderSettingActivity target, Object source) {
    // findRequiredView fails with the given field text in its message when the layout has no view
    // with this id.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(IntruderSettingActivity target) {
    target.toolbar = null;
  }
}
