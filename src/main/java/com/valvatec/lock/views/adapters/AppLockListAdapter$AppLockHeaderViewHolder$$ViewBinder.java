/*
 * Fills AppLockHeaderViewHolder's header field from its inflated view and clears it again,
 * following ButterKnife's ViewBinder contract.
 */
package com.valvatec.lock.views.adapters;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockListAdapter$AppLockHeaderViewHolder$$ViewBinder implements ButterKnife.ViewBinder<AppLockListAdapter$AppLockHeaderViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, AppLockListAdapter$AppLockHeaderViewHolder target, Object source) {
        // Looks up the required applock_app_header_name view and casts it to the field's TextView
        // type. The quoted field name is what ButterKnife reports if that view is absent.
        target.header = finder.castView(finder.findRequiredView(source, R.id.applock_app_header_name, "field 'header'"), R.id.applock_app_header_name, "field 'header'");
    }

    @Override
    public void unbind(AppLockListAdapter$AppLockHeaderViewHolder target) {
        target.header = null;
    }
}
