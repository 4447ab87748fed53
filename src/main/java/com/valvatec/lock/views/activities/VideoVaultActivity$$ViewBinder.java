/*
 * Extends the RootActivity binder for the video vault. bind runs the parent's binding first and
 * then adds the required toolbar. unbind lets the parent clear its fields before nulling the
 * toolbar.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class VideoVaultActivity$$ViewBinder extends RootActivity$$ViewBinder<VideoVaultActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final VideoVaultActivity target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(VideoVaultActivity target) {
        super.unbind(target);
        target.toolbar = null;
    }
}
