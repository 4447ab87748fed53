/*
 * ButterKnife binder for BatteryView. bind finds ten required views by id in the given source and
 * stores each in the matching package-private field, cast to that field's type. unbind clears the
 * same ten fields. The ids and field names must match the @Bind annotations in BatteryView.
 */
package com.valvatec.battery;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BatteryView$$ViewBinder implements ViewBinder<BatteryView> {
  @Override
  public void bind(Finder finder, BatteryView target, Object source) {
    // The description string appears in the exception thrown when the id is missing from the
    // layout. castView throws in the same way if the found view has the wrong type.
    target.plugTip = finder.castView(finder.findRequiredView(source, R.id.bv_no_plug_tip, "field 'plugTip'"), R.id.bv_no_plug_tip, "field 'plugTip'");
    target.battery = finder.castView(finder.findRequiredView(source, R.id.bv_battery, "field 'battery'"), R.id.bv_battery, "field 'battery'");
    target.batteryStatus = finder.castView(finder.findRequiredView(source, R.id.bv_battery_status, "field 'batteryStatus'"), R.id.bv_battery_status, "field 'batteryStatus'");
    target.continuous = finder.castView(finder.findRequiredView(source, R.id.bv_continue, "field 'continuous'"), R.id.bv_continue, "field 'continuous'");
    target.trickle = finder.castView(finder.findRequiredView(source, R.id.bv_trickle, "field 'trickle'"), R.id.bv_trickle, "field 'trickle'");
    target.date = finder.castView(finder.findRequiredView(source, R.id.bv_date, "field 'date'"), R.id.bv_date, "field 'date'");
    target.time = finder.castView(finder.findRequiredView(source, R.id.bv_time, "field 'time'"), R.id.bv_time, "field 'time'");
    target.adView = finder.castView(finder.findRequiredView(source, R.id.bv_ad_view, "field 'adView'"), R.id.bv_ad_view, "field 'adView'");
    target.animateView = finder.castView(finder.findRequiredView(source, R.id.bv_animate_view, "field 'animateView'"), R.id.bv_animate_view, "field 'animateView'");
    target.batteryBackground = finder.castView(finder.findRequiredView(source, R.id.battery_bac, "field 'batteryBackground'"), R.id.battery_bac, "field 'batteryBackground'");
  }

  @Override
  public void unbind(BatteryView target) {
    // After unbind, updateTime and updateBattery would hit null fields, so BatteryView must not be
    // updated after release.
    target.plugTip = null;
    target.battery = null;
    target.batteryStatus = null;
    target.continuous = null;
    target.trickle = null;
    target.date = null;
    target.time = null;
    target.adView = null;
    target.animateView = null;
    target.batteryBackground = null;
  }
}
