/*
 * Forwards clicks on the share view to AboutActivity.onBottomAction; ButterKnife's debouncing base
 * drops rapid repeat taps before doClick runs.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AboutShareClickListener extends DebouncingOnClickListener {
  final AboutActivity$$ViewBinder binder;
  final AboutActivity target;

  AboutShareClickListener(AboutActivity$$ViewBinder binder, AboutActivity target)
  {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View view)
  {
    this.target.onBottomAction(view);
  }
}
