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
    public abstract void updateProgress(int i, int j, boolean flag);

    public abstract void showFiles(Folder Folder);

    public abstract void showFolders(ArrayList arrayList);

    public abstract void hideLoading();

    public abstract void showMedia(ArrayList arrayList);
}
