/*
 * Fills RootActivity's toolbar, language selector and drawer fields from the inflated views, and
 * clears them again on unbind.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

/**
 * Binds the toolbar, and the language spinner and drawer where the layout has them.
 */
public class RootActivity$$ViewBinder<T extends RootActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This lookup is required and throws when the toolbar id is missing. The two optional lookups
    // below leave their fields null instead, so layouts without a spinner or drawer still bind.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.languageSelector = finder.castView(finder.findOptionalView(source, R.id.language_spinner, null), R.id.language_spinner, "field 'languageSelector'");
    target.drawerLayout = finder.castView(finder.findOptionalView(source, R.id.drawerlayout, null), R.id.drawerlayout, "field 'drawerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.languageSelector = null;
    target.drawerLayout = null;
  }
}
