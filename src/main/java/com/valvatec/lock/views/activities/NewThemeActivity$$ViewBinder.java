/*
 * Extends RootActivity's binder so the base class views are bound first, then adds
 * NewThemeActivity's toolbar. Unbind clears them in the same order.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class NewThemeActivity$$ViewBinder extends RootActivity$$ViewBinder<NewThemeActivity> {
  @Override
  public void bind(ButterKnife.Finder finder, final NewThemeActivity target, Object source) {
    super.bind(finder, target, source);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(NewThemeActivity target) {
    super.unbind(target);
    target.toolbar = null;
  }
}
