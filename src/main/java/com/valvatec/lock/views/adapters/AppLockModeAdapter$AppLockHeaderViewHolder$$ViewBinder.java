/*
 * Looks up the header row's name text and divider line by resource id and stores them in an
 * AppLockHeaderViewHolder; unbind nulls both fields again.
 */
package com.valvatec.lock.views.adapters;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class AppLockModeAdapter$AppLockHeaderViewHolder$$ViewBinder implements ButterKnife.ViewBinder<AppLockModeAdapter.AppLockHeaderViewHolder> {
    @Override public void bind(ButterKnife.Finder finder, final AppLockModeAdapter.AppLockHeaderViewHolder target, Object source) {

        // findRequiredView throws, naming the quoted field, if the id is missing from the layout.
        // castView then converts the found view to the field's TextView type.
        target.header = finder.castView(finder.findRequiredView(source, R.id.applock_app_header_name, "field 'header'"), R.id.applock_app_header_name, "field 'header'");
        target.header_line = finder.findRequiredView(source, R.id.applock_app_header_line, "field 'header_line'");
    }

    @Override public void unbind(AppLockModeAdapter.AppLockHeaderViewHolder target) {
        target.header = null;
        target.header_line = null;
    }
}
