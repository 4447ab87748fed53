/*
 * Forwards clicks on the video viewer's action button to VideoViewerActivity.onAction.
 * ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
 */
package com.valvatec.lock.views.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ActionClickListener extends DebouncingOnClickListener {
    final VideoViewerActivity$$ViewBinder binder;
    final VideoViewerActivity activity;

    ActionClickListener(VideoViewerActivity$$ViewBinder videoViewerActivityViewBinder, VideoViewerActivity videoViewerActivity) {
        binder = videoViewerActivityViewBinder;
        activity = videoViewerActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onAction();
    }
}
