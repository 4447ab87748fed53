/*
 * Binds LaunchPage's three image views (icon, text and rotating loader) by resource id, and sets
 * them to null again on unbind.
 */
package com.valvatec.lock.views.activities;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class LaunchPage$$ViewBinder implements ButterKnife.ViewBinder<LaunchPage> {
  @Override
  public void bind(ButterKnife.Finder finder, final LaunchPage target, Object source) {
    // Each target field name must match LaunchPage's field exactly, including lauachIcon. The
    // quoted string only appears in the error raised when the id is missing.
    target.lauachIcon = finder.castView(finder.findRequiredView(source, R.id.launchicon, "field 'lauachIcon'"), R.id.launchicon, "field 'lauachIcon'");
    target.launchText = finder.castView(finder.findRequiredView(source, R.id.launchtext, "field 'launchText'"), R.id.launchtext, "field 'launchText'");
    target.loadingRotate = finder.castView(finder.findRequiredView(source, R.id.loading_rotate, "field 'loadingRotate'"), R.id.loading_rotate, "field 'loadingRotate'");
  }

  @Override
  public void unbind(LaunchPage target) {
    target.lauachIcon = null;
    target.launchText = null;
    target.loadingRotate = null;
  }
}
