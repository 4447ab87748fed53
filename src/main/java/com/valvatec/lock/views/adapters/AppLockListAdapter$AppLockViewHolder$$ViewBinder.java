/*
 * Wires and releases the four views of an app row holder for ButterKnife. bind finds each required
 * view by id inside the row and casts it to the field's declared type. unbind sets every field
 * back to null so the holder keeps no view references.
 */
package com.valvatec.lock.views.adapters;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$AppLockViewHolder$$ViewBinder implements ButterKnife.ViewBinder<AppLockListAdapter$AppLockViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, AppLockListAdapter$AppLockViewHolder target, Object source) {
        target.iconView = finder.castView(finder.findRequiredView(source, R.id.applock_app_icon, "field 'iconView'"), R.id.applock_app_icon, "field 'iconView'");
        target.nameView = finder.castView(finder.findRequiredView(source, R.id.applock_app_name, "field 'nameView'"), R.id.applock_app_name, "field 'nameView'");
        target.lockView = finder.castView(finder.findRequiredView(source, R.id.applock_lock_icon, "field 'lockView'"), R.id.applock_lock_icon, "field 'lockView'");
        // Line is a plain View field, so this lookup needs no cast.
        target.Line = finder.findRequiredView(source, R.id.view_line, "field 'Line'");
    }

    @Override
    public void unbind(AppLockListAdapter$AppLockViewHolder target) {
        target.iconView = null;
        target.nameView = null;
        target.lockView = null;
        target.Line = null;
    }
}
