package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

import java.util.ArrayList;

/**
 * The folders of the gallery or of the vault, of videos or of photos.
 */
public class LoadMediaEvent {
    public final boolean video;
    public final ArrayList<Folder> folders;

    public LoadMediaEvent(boolean video, ArrayList<Folder> folders) {
        this.video = video;
        this.folders = folders;
    }
}
