/*
 * Runnable that hides the viewer's toolbars. VideoViewerActivity posts it with a 5 s delay and
 * removes it whenever the timer is reset.
 */
package com.valvatec.lock.views.activities;

class HideControlsTask implements Runnable {
    final VideoViewerActivity activity;

    HideControlsTask(VideoViewerActivity videoViewerActivity) {
        this.activity = videoViewerActivity;
    }

    @Override
    public void run() {
        activity.hideControls();
    }
}
