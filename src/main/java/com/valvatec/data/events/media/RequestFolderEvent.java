package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

/**
 * One requested folder with its files; null when it holds none.
 */
public class RequestFolderEvent {
    public final Folder folder;

    public RequestFolderEvent(Folder folder) {
        this.folder = folder;
    }
}
