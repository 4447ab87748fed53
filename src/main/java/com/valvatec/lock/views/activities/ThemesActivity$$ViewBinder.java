/*
 * ButterKnife binder for ThemesActivity. bind finds the toolbar and the installed-theme
 * RecyclerView in source and assigns them to the target, and unbind nulls both. findRequiredView
 * throws when an id is absent, so the layout must contain both views.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class ThemesActivity$$ViewBinder implements ButterKnife.ViewBinder<ThemesActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final ThemesActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.installed_theme, "field 'themeList'");
        target.themeList = finder.castView(view, R.id.installed_theme, "field 'themeList'");
    }

    @Override
    public void unbind(ThemesActivity target) {
        target.toolbar = null;
        target.themeList = null;
    }
}
