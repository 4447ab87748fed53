package com.valvatec.lock.views.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a touch on the video into a tap on the viewer's container, which steps its controls.
 */
class VideoTouchListener implements View.OnTouchListener {
    final VideoViewerActivity activity;

    VideoTouchListener(VideoViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.onVideoContainerClick();
        }
        return true;
    }
}
