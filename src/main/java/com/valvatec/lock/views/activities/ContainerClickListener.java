/*
 * Routes clicks on the video container to VideoViewerActivity.onVideoContainerClick, which steps
 * through the playback controls. VideoViewerActivity$$ViewBinder installs it while binding, and
 * DebouncingOnClickListener filters rapid repeat taps.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContainerClickListener extends DebouncingOnClickListener {
    final VideoViewerActivity$$ViewBinder binder;
    final VideoViewerActivity activity;

    ContainerClickListener(VideoViewerActivity$$ViewBinder videoViewerActivityViewBinder, VideoViewerActivity videoViewerActivity) {
        binder = videoViewerActivityViewBinder;
        activity = videoViewerActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onVideoContainerClick();
    }
}
