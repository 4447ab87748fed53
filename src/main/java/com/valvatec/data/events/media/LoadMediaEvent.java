package com.valvatec.data.events.media;

import com.valvatec.data.media.Folder;

import java.util.ArrayList;

/**
 * The folders of the gallery (hidden false) or of the vault (hidden true), of videos or photos.
 */
public class LoadMediaEvent {
    public final boolean hidden;
    public final boolean video;
    public final ArrayList<Folder> folders;

    public LoadMediaEvent(boolean hidden, boolean video, ArrayList<Folder> folders) {
        this.hidden = hidden;
        this.video = video;
        this.folders = folders;
    }
}
