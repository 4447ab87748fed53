/*
 * Attaches the date text, picture, action button, message text and app icon views of an intruder
 * row to an IntruderViewHolder. bind finds each view by id in the row, casts it to the field's
 * declared type and stores it. unbind clears the same five fields.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class IntruderActivity$IntruderViewHolder$$ViewBinder<T extends IntruderActivity.IntruderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so the holder can be bound to either of the two row layouts the
    // adapter inflates even if one lacks some of these ids; a missing view leaves its field null.
    view = finder.findOptionalView(source, R.id.intruder_date, null);
    target.date = finder.castView(view, R.id.intruder_date, "field 'date'");
    view = finder.findOptionalView(source, R.id.intruder_image, null);
    target.imageView = finder.castView(view, R.id.intruder_image, "field 'imageView'");
    view = finder.findOptionalView(source, R.id.snackbar_action, null);
    target.action = finder.castView(view, R.id.snackbar_action, "field 'action'");
    view = finder.findOptionalView(source, R.id.snackbar_text, null);
    target.text = finder.castView(view, R.id.snackbar_text, "field 'text'");
    view = finder.findOptionalView(source, R.id.intruder_block_icon_it, null);
    target.blockicon = finder.castView(view, R.id.intruder_block_icon_it, "field 'blockicon'");
  }

  @Override public void unbind(T target) {
    target.date = null;
    target.imageView = null;
    target.action = null;
    target.text = null;
    target.blockicon = null;
  }
}
