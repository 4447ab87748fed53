/*
 * Extends the RootActivity binder: the parent binds its fields first, then toolbar is looked up by
 * R.id.toolbar and must exist; unbind releases the parent's fields and sets toolbar to null.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.valvatec.security.applock.lite.R;

public class PhotoVaultActivity$$ViewBinder<T extends PhotoVaultActivity> extends RootActivity$$ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.toolbar = null;
  }
}
