/*
 * Fills the holder's three view fields by resource id from the inflated row, and sets them back to
 * null on unbind.
 */
package com.valvatec.lock.views.views;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvatec.security.applock.lite.R;

// ButterKnife finds this binder by the holder's class name plus "$$ViewBinder".
public class MediaHolder$$ViewBinder implements ViewBinder<MediaHolder> {
  @Override
  public void bind(Finder finder, MediaHolder target, Object source) {
    // findRequiredView fails with a message naming the field if the id is absent. castView
    // converts the found view to the field's declared type.
    target.mediaName = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'mediaName'"), R.id.applock_app_name, "field 'mediaName'");
    target.thumbnail = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'thumbnail'"), R.id.applock_app_icon, "field 'thumbnail'");
    target.selected = finder.findRequiredView(source, R.id.applock_lock_icon, "field 'selected'");

  }

  @Override
  public void unbind(MediaHolder target) {
    // Clearing the fields stops the holder from keeping references to the row's views after
    // unbinding.
    target.mediaName = null;
    target.thumbnail = null;
    target.selected = null;
  }
}
