package com.valvatec.lock.views.activities;

import com.valvatec.data.media.MediaCore;

/**
 * Plays a hidden file from its readable copy, decoding it off the main thread first.
 */
class DecryptAndPlayThread extends PlayThread {

    DecryptAndPlayThread(VideoViewerActivity activity) {
        super(activity);
    }

    @Override
    String playPath() {
        return MediaCore.readableCopy(activity.currentFile.path, true);
    }
}
