/*
 * Forwards taps on the intruder tile to MenuFragment.onBottomAction, which chooses the action by
 * view id, while the ButterKnife base class filters rapid repeat taps.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IntruderTileClickListener extends DebouncingOnClickListener {
  IntruderTileClickListener(MenuFragment$$ViewBinder binder, MenuFragment fragment) { super(); this.binder = binder; this.fragment = fragment; }

  @Override
  public void doClick(View view) {
    fragment.onBottomAction(view);
  }

  MenuFragment$$ViewBinder binder;
  MenuFragment fragment;
}
