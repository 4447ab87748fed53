/*
 * Connects the select_all view in the given source to SafeAlbumImageList's selcetall field through
 * ButterKnife's finder, requiring the view to exist, and sets the field back to null on unbind.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class SafeAlbumImageList$$ViewBinder implements ButterKnife.ViewBinder<SafeAlbumImageList> {
  @Override public void bind(ButterKnife.Finder finder, SafeAlbumImageList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_all, "field 'selcetall'");
    target.selcetall = finder.castView(view, R.id.select_all, "field 'selcetall'");
  }

  @Override public void unbind(SafeAlbumImageList target) {
    target.selcetall = null;
  }
}
