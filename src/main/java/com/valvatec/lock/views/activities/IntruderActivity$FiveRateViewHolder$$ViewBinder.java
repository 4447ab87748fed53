/*
 * Attaches the three controls of the rating row to a FiveRateViewHolder: bind looks each one up by
 * id in the source view, casts it to its field's type and stores it, and unbind nulls those fields
 * so the holder stops referencing the views.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class IntruderActivity$FiveRateViewHolder$$ViewBinder<T extends com.valvatec.lock.views.activities.IntruderActivity.FiveRateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The optional lookup means a layout without one of these ids leaves that field null instead
    // of failing the bind.
    view = finder.findOptionalView(source, R.id.rate_bad, null);
    target.bad = finder.castView(view, R.id.rate_bad, "field 'bad'");
    view = finder.findOptionalView(source, R.id.rate_good, null);
    target.good = finder.castView(view, R.id.rate_good, "field 'good'");
    view = finder.findOptionalView(source, R.id.rate_close, null);
    target.rateClose = finder.castView(view, R.id.rate_close, "field 'rateClose'");
  }

  @Override public void unbind(T target) {
    target.bad = null;
    target.good = null;
    target.rateClose = null;
  }
}
