package com.valvatec.lock.presenter;

import com.valvatec.data.media.Folder;

import java.util.ArrayList;

/**
 * Screens showing media. showLoading is paired with hideLoading after actions and scans.
 */
public interface MediaUIController extends UIController {
    public abstract void showLoading();

    /**
     * Receives the total, the current count and the refreshing flag from progress events.
     */
    public abstract void updateProgress(int total, int current, boolean refreshing);

    public abstract void showFiles(Folder folder);

    public abstract void showFolders(ArrayList folders);

    public abstract void hideLoading();

    public abstract void showMedia(ArrayList folders);
}
