/*
 * Binds VideoViewerActivity's player, both toolbars, the video container and the select-all view.
 * It also wires two click handlers: the container calls onVideoContainerClick and the action
 * button calls onAction. Each listener is a DebouncingOnClickListener subclass holding this binder
 * and the target activity.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvatec.security.applock.lite.R;

public class VideoViewerActivity$$ViewBinder implements ButterKnife.ViewBinder<VideoViewerActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final VideoViewerActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_viewer, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video_viewer, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.bottom_toolbar, "field 'bottomToolbar'");
        target.bottomToolbar = finder.castView(view, R.id.bottom_toolbar, "field 'bottomToolbar'");
        view = finder.findRequiredView(source, R.id.video_container, "field 'videoContainer' and method 'onVideoContainerClick'");
        target.videoContainer = view;
        view.setOnClickListener(new ContainerClickListener(this, target));
        view = finder.findRequiredView(source, R.id.select_all, "field 'selectAll'");
        target.selectAll = view;
        // The action view is looked up only to attach its listener. No field keeps it, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.action, "method 'onAction'");
        view.setOnClickListener(new ActionClickListener(this, target));
    }

    @Override
    public void unbind(VideoViewerActivity target) {
        // unbind clears fields only; the click listeners stay attached to their views.
        target.videoView = null;
        target.toolbar = null;
        target.bottomToolbar = null;
        target.videoContainer = null;
        target.selectAll = null;
    }
}
