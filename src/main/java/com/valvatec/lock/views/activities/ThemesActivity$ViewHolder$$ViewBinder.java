/*
 * ButterKnife binder for one theme grid row. bind resolves the background image, check mark and
 * apply icon from the row view into the holder's fields, and unbind nulls them. Every lookup is
 * required, so a row layout missing any of the three ids makes bind throw.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class ThemesActivity$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<ThemesActivity$ViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, final ThemesActivity$ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.theme_item_bg, "field 'bg'");
        // castView casts to the field's declared type, so theme_item_bg must be an
        // AnimationImageView.
        target.bg = finder.castView(view, R.id.theme_item_bg, "field 'bg'");
        view = finder.findRequiredView(source, R.id.theme_item_check, "field 'check'");
        target.check = finder.castView(view, R.id.theme_item_check, "field 'check'");
        view = finder.findRequiredView(source, R.id.theme_install_apply, "field 'apply'");
        target.apply = finder.castView(view, R.id.theme_install_apply, "field 'apply'");
    }

    @Override
    public void unbind(ThemesActivity$ViewHolder target) {
        target.bg = null;
        target.check = null;
        target.apply = null;
    }
}
