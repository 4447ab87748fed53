/*
 * Binds and releases the activity's select-all button: bind looks up R.id.select_all in the
 * source, lets the finder fail if it is absent, and stores the cast view in selcetall, while
 * unbind sets the field back to null.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvatec.security.applock.lite.R;

public class NormalAlbumImageList$$ViewBinder implements ViewBinder<NormalAlbumImageList> {
  @Override
  public void bind(final Finder finder, final NormalAlbumImageList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_all, "field 'selcetall'");
    target.selcetall = finder.castView(view, R.id.select_all, "field 'selcetall'");
  }

  @Override
  public void unbind(NormalAlbumImageList target) {
    target.selcetall = null;
  }
}
