/*
 * Wires TabMainActivity to its layout. bind looks up eight tab icon and label views, the toolbar,
 * the bottom navigation and the red dot, and assigns them to the activity's fields. It then
 * registers one shared click listener on four tab containers, and unbind nulls the fields again.
 * Every lookup here is required, so a layout missing any of these ids fails at bind time, not
 * later.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.security.applock.lite.R;

/**
 * Binds the tab views, toolbar, bottom bar and red dot; the four tab rows call onAction.
 */
public class TabMainActivity$$ViewBinder<T extends TabMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tabLockApp = finder.castView(finder.findRequiredView(source, R.id.id_tab_app_img, "field 'tabLockApp'"), R.id.id_tab_app_img, "field 'tabLockApp'");
    target.tabLockImg = finder.castView(finder.findRequiredView(source, R.id.id_tab_address_img, "field 'tabLockImg'"), R.id.id_tab_address_img, "field 'tabLockImg'");
    target.tabLockVideo = finder.castView(finder.findRequiredView(source, R.id.id_tab_frd_img, "field 'tabLockVideo'"), R.id.id_tab_frd_img, "field 'tabLockVideo'");
    target.tabSeting = finder.castView(finder.findRequiredView(source, R.id.id_tab_settings_img, "field 'tabSeting'"), R.id.id_tab_settings_img, "field 'tabSeting'");
    target.tabLockAppText = finder.castView(finder.findRequiredView(source, R.id.id_tab_app_text, "field 'tabLockAppText'"), R.id.id_tab_app_text, "field 'tabLockAppText'");
    target.tabLockImgText = finder.castView(finder.findRequiredView(source, R.id.id_tab_suotu_text, "field 'tabLockImgText'"), R.id.id_tab_suotu_text, "field 'tabLockImgText'");
    target.tabLockVideoText = finder.castView(finder.findRequiredView(source, R.id.id_tab_suopin_text, "field 'tabLockVideoText'"), R.id.id_tab_suopin_text, "field 'tabLockVideoText'");
    target.tabSetingText = finder.castView(finder.findRequiredView(source, R.id.id_tab_setting_text, "field 'tabSetingText'"), R.id.id_tab_setting_text, "field 'tabSetingText'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.bootomNavigation = finder.castView(finder.findRequiredView(source, R.id.bootom_four_nivigation, "field 'bootomNavigation'"), R.id.bootom_four_nivigation, "field 'bootomNavigation'");
    // The red dot is kept as a plain View, so no cast is needed.
    target.redDot = finder.findRequiredView(source, R.id.reddot, "field 'redDot'");
    // One debounced listener serves all four tabs. onAction tells them apart by the clicked view's
    // id, and the debouncing base drops quick repeat taps.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAction(view);
      }
    };
    // These container ids differ from the icon and label ids bound above, so the whole tab row
    // takes the click, not just its image.
    int[] ids = {R.id.id_tab_settings, R.id.id_tab_suopin, R.id.id_tab_suoyin, R.id.id_tab_suotu};
    for (int id : ids) {
      ((View) finder.findRequiredView(source, id, "method 'onAction'")).setOnClickListener(listener);
    }
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to their views.
    target.tabLockApp = null;
    target.tabLockImg = null;
    target.tabLockVideo = null;
    target.tabSeting = null;
    target.tabLockAppText = null;
    target.tabLockImgText = null;
    target.tabLockVideoText = null;
    target.tabSetingText = null;
    target.toolbar = null;
    target.bootomNavigation = null;
    target.redDot = null;
  }
}
