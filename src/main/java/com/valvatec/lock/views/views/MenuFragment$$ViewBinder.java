/*
 * Connects a MenuFragment to its inflated layout. bind finds six clickable tiles, six icons and
 * six labels by id and stores each one in a fragment field. It also gives each tile its own
 * debouncing listener that calls back into onBottomAction. unbind clears the same eighteen fields,
 * so bind must run before any fragment code reads them. Nothing should read them after unbind. The
 * description strings passed to the finder word the error raised when a view is missing or has the
 * wrong type.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.valvatec.security.applock.lite.R;

public class MenuFragment$$ViewBinder implements ViewBinder<MenuFragment> {
  /**
   * Each required lookup throws if its id is absent from source, so a layout lacking any of these
   * eighteen ids fails here instead of later with a null field. The single view local is reused
   * tile by tile, so the same instance gets both the cast field and the listener.
   */
  @Override public void bind(final Finder finder, final MenuFragment target, Object source) {
    View view;
    // The photo tile is both a field and a click target, hence the combined description, and its
    // listener keeps this binder and the target fragment.
    view = finder.findRequiredView(source, R.id.menu_lock_photo, "field 'photoVault' and method 'onBottomAction'");
    target.photoVault = finder.castView(view, R.id.menu_lock_photo, "field 'photoVault'");
    view.setOnClickListener(new PhotoTileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_lock_video, "field 'videoVault' and method 'onBottomAction'");
    target.videoVault = finder.castView(view, R.id.menu_lock_video, "field 'videoVault'");
    view.setOnClickListener(new VideoTileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_fake_cover, "field 'fakeCoverVault' and method 'onBottomAction'");
    target.fakeCoverVault = finder.castView(view, R.id.menu_fake_cover, "field 'fakeCoverVault'");
    view.setOnClickListener(new FakeCoverTileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_intrude, "field 'intrudeVault' and method 'onBottomAction'");
    target.intrudeVault = finder.castView(view, R.id.menu_intrude, "field 'intrudeVault'");
    view.setOnClickListener(new IntruderTileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_clear, "field 'menuClear' and method 'onBottomAction'");
    target.menuClear = finder.castView(view, R.id.menu_clear, "field 'menuClear'");
    view.setOnClickListener(new ClearTileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.menu_fake_battery, "field 'menuBattery' and method 'onBottomAction'");
    target.menuBattery = finder.castView(view, R.id.menu_fake_battery, "field 'menuBattery'");
    view.setOnClickListener(new BatteryTileClickListener(this, target));
    // Icons and labels need fields only, with no listeners; a view that does not match the field
    // type (ImageView here, TextView for the labels below) fails with an error naming the field.
    target.photoImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_photo, "field 'photoImage'"), R.id.menu_image_photo, "field 'photoImage'");
    target.videoImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_video, "field 'videoImage'"), R.id.menu_image_video, "field 'videoImage'");
    target.intrudeImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_intrude, "field 'intrudeImage'"), R.id.menu_image_intrude, "field 'intrudeImage'");
    target.fakeImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_fake, "field 'fakeImage'"), R.id.menu_image_fake, "field 'fakeImage'");
    target.clearImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_clear, "field 'clearImage'"), R.id.menu_image_clear, "field 'clearImage'");
    target.batteryImage = finder.castView(finder.findRequiredView(source, R.id.menu_image_battery, "field 'batteryImage'"), R.id.menu_image_battery, "field 'batteryImage'");
    target.hidePhotoText = finder.castView(finder.findRequiredView(source, R.id.hide_photo_text, "field 'hidePhotoText'"), R.id.hide_photo_text, "field 'hidePhotoText'");
    target.hideVideoText = finder.castView(finder.findRequiredView(source, R.id.hide_video_text, "field 'hideVideoText'"), R.id.hide_video_text, "field 'hideVideoText'");
    target.fakeCoverText = finder.castView(finder.findRequiredView(source, R.id.fake_cover_text, "field 'fakeCoverText'"), R.id.fake_cover_text, "field 'fakeCoverText'");
    target.intrudeSelf = finder.castView(finder.findRequiredView(source, R.id.intrude_self_text, "field 'intrudeSelf'"), R.id.intrude_self_text, "field 'intrudeSelf'");
    target.clearText = finder.castView(finder.findRequiredView(source, R.id.clear_text, "field 'clearText'"), R.id.clear_text, "field 'clearText'");
    target.chargingText = finder.castView(finder.findRequiredView(source, R.id.charging_text, "field 'chargingText'"), R.id.charging_text, "field 'chargingText'");
  }

  /**
   * Nulls every field that bind set so the fragment drops its view references; the click listeners
   * set in bind stay attached to the tile views.
   */
  @Override public void unbind(MenuFragment target) {
    target.photoVault = null;
    target.videoVault = null;
    target.fakeCoverVault = null;
    target.intrudeVault = null;
    target.menuClear = null;
    target.menuBattery = null;
    target.photoImage = null;
    target.videoImage = null;
    target.intrudeImage = null;
    target.fakeImage = null;
    target.clearImage = null;
    target.batteryImage = null;
    target.hidePhotoText = null;
    target.hideVideoText = null;
    target.fakeCoverText = null;
    target.intrudeSelf = null;
    target.clearText = null;
    target.chargingText = null;
  }
}
