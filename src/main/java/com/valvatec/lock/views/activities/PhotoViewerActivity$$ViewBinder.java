/*
 * Wires the viewer activity's bound fields to views found in its layout and routes clicks on the
 * action view to onAction, while unbind clears those same fields again.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.security.applock.lite.R;

public class PhotoViewerActivity$$ViewBinder implements ButterKnife.ViewBinder<PhotoViewerActivity> {
    @Override
    public void bind(final ButterKnife.Finder finder, final PhotoViewerActivity target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.bottomToolbar = finder.castView(finder.findRequiredView(source, R.id.bottom_toolbar, "field 'bottomToolbar'"), R.id.bottom_toolbar, "field 'bottomToolbar'");
        target.selectAll = finder.findRequiredView(source, R.id.select_all, "field 'selectAll'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        View view;
        // The action view is looked up once and serves both as the field and as the click target.
        view = finder.findRequiredView(source, R.id.action, "field 'actionButton' and method 'onAction'");
        target.actionButton = finder.castView(view, R.id.action, "field 'actionButton'");
        // DebouncingOnClickListener drops clicks that come right after one it has just handled, so
        // a quick double tap starts one onAction job, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction();
            }
        });
        target.loadingBar = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'loadingBar'"), R.id.loading, "field 'loadingBar'");
    }

    @Override
    public void unbind(PhotoViewerActivity target) {
        target.toolbar = null;
        target.bottomToolbar = null;
        target.selectAll = null;
        target.viewPager = null;
        target.actionButton = null;
        target.loadingBar = null;
    }
}
