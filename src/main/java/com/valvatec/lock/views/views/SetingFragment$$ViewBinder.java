/*
 * Binds 23 view fields on a SetingFragment and routes clicks on 15 of those views to the single
 * onBottomAction method, which must tell them apart by the view it receives. bind must run before
 * the fields are used. unbind nulls each field that bind set but leaves the click listeners on the
 * views.
 */
package com.valvatec.lock.views.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.security.applock.lite.R;

/**
 * Binds the settings rows and icons; every clickable row and switch image calls onBottomAction.
 */
public class SetingFragment$$ViewBinder<T extends SetingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from source, so every
   * listed id must exist in the layout. castView then casts to the field's type, which is inferred
   * from the assignment.
   */
  private static <V> V view(ButterKnife.Finder finder, Object source, int id, String field) {
    return finder.castView(finder.findRequiredView(source, id, "field '" + field + "'"), id, "field '" + field + "'");
  }

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Field names and ids differ in places: chargingImg is charging_Img, savemodeImg is
    // saveModeImg, batteryImg is bateryImg, lockFreImg is lockfreImg, and dotRed is red.
    target.finger_password = view(finder, source, R.id.finger_password, "finger_password");
    target.lock_ofen = view(finder, source, R.id.lock_ofen, "lock_ofen");
    target.newAppLockLin = view(finder, source, R.id.newapp_install_lock, "newAppLockLin");
    target.newAppLockImg = view(finder, source, R.id.newapp_install_lock_img, "newAppLockImg");
    target.newAppLockLin2 = view(finder, source, R.id.newapp_install_lock2, "newAppLockLin2");
    target.chargingImg = view(finder, source, R.id.charging_Img, "chargingImg");
    target.chargingLin = view(finder, source, R.id.charging_lin, "chargingLin");
    target.chargingLin2 = view(finder, source, R.id.charging_lin2, "chargingLin2");
    target.saveModeLin = view(finder, source, R.id.saveModeLin, "saveModeLin");
    target.aboutImg = view(finder, source, R.id.aboutImg, "aboutImg");
    target.savemodeImg = view(finder, source, R.id.saveModeImg, "savemodeImg");
    target.about_us = view(finder, source, R.id.about_us, "about_us");
    target.fingerImg = view(finder, source, R.id.fingerImg, "fingerImg");
    target.lockFreImg = view(finder, source, R.id.lockfreImg, "lockFreImg");
    target.lockAppImg = view(finder, source, R.id.lockappImg, "lockAppImg");
    target.chargImg = view(finder, source, R.id.chargImg, "chargImg");
    target.batteryImg = view(finder, source, R.id.bateryImg, "batteryImg");
    target.colorLin = view(finder, source, R.id.colorLin, "colorLin");
    target.colorImg = view(finder, source, R.id.colorImg, "colorImg");
    target.notificationLin = view(finder, source, R.id.notification_lin, "notificationLin");
    target.notificationImg = view(finder, source, R.id.notificationImg, "notificationImg");
    target.notificationImgTwo = view(finder, source, R.id.notification_Img, "notificationImgTwo");
    target.dotRed = view(finder, source, R.id.red, "dotRed");
    // One debounced listener instance is shared by every id below.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBottomAction(view);
      }
    };
    // aboutImg, fingerImg, lockfreImg, lockappImg, chargImg, bateryImg, notificationImg and red
    // are bound as fields but get no listener.
    int[] ids = {R.id.finger_password, R.id.lock_ofen, R.id.newapp_install_lock,
        R.id.newapp_install_lock_img, R.id.charging_Img, R.id.saveModeLin,
        R.id.saveModeImg, R.id.about_us, R.id.charging_lin, R.id.charging_lin2,
        R.id.newapp_install_lock2, R.id.colorLin, R.id.colorImg,
        R.id.notification_lin, R.id.notification_Img};
    // Each id is looked up again rather than reusing the fields, with a description naming the
    // method for the failure message.
    for (int id : ids) {
      ((View) finder.findRequiredView(source, id, "method 'onBottomAction'")).setOnClickListener(listener);
    }
  }

  @Override
  public void unbind(T target) {
    // After unbind the fragment no longer holds these views; the fields stay null until bind runs
    // again.
    target.finger_password = null;
    target.lock_ofen = null;
    target.newAppLockLin = null;
    target.newAppLockImg = null;
    target.newAppLockLin2 = null;
    target.chargingImg = null;
    target.chargingLin = null;
    target.chargingLin2 = null;
    target.saveModeLin = null;
    target.aboutImg = null;
    target.savemodeImg = null;
    target.about_us = null;
    target.fingerImg = null;
    target.lockFreImg = null;
    target.lockAppImg = null;
    target.chargImg = null;
    target.batteryImg = null;
    target.colorLin = null;
    target.colorImg = null;
    target.notificationLin = null;
    target.notificationImg = null;
    target.notificationImgTwo = null;
    target.dotRed = null;
  }
}
