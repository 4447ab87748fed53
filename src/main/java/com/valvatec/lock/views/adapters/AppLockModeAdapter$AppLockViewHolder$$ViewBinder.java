/*
 * Finds the app row's icon, name and lock-state views by id in the inflated item layout and
 * assigns them to an AppLockViewHolder. Unbind clears the same three fields that bind filled.
 */
package com.valvatec.lock.views.adapters;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockModeAdapter$AppLockViewHolder$$ViewBinder implements ButterKnife.ViewBinder<AppLockModeAdapter.AppLockViewHolder> {
    @Override public void bind(ButterKnife.Finder finder, final AppLockModeAdapter.AppLockViewHolder target, Object source) {

        // Each lookup throws with the quoted field name when its id is absent, so a layout missing
        // any of these three ids fails at bind time rather than later.
        target.iconView = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'iconView'"), R.id.applock_app_icon, "field 'iconView'");
        target.nameView = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'nameView'"), R.id.applock_app_name, "field 'nameView'");
        target.lockView = finder.castView(finder.findRequiredView(source, R.id.applock_lock_icon, "field 'lockView'"), R.id.applock_lock_icon, "field 'lockView'");
    }

    @Override public void unbind(AppLockModeAdapter.AppLockViewHolder target) {
        target.iconView = null;
        target.nameView = null;
        target.lockView = null;
    }
}
