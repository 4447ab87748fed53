/*
 * Works out a playback path on this worker thread, then posts to the application's handler. That
 * handler sets the path on the viewer's video view and starts playback from the beginning.
 */
package com.valvatec.lock.views.activities;

import com.valvatec.lock.di.ApplicationModule;

/**
 * Plays the viewer's current file again from the start.
 */
class PlayThread extends Thread {
    final VideoViewerActivity activity;

    PlayThread(VideoViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Subclasses override this to play a different file. It runs inside run(), so slow work here
     * stays off the handler's thread.
     */
    String playPath() {
        return activity.currentFile.path;
    }

    @Override
    public void run() {
        final String path = playPath();
        ApplicationModule.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.videoView.setVideoPath(path);
                activity.videoView.start();
            }
        });
    }
}
