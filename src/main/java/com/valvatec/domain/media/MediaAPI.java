/*
 * Builds folder lists of photos or videos and posts them from the background queue. The files come
 * either from the media store, grouped by bucket_id, or from the vault directories. Both sources
 * feed add(), which groups files by folder id in first-seen order and names each folder after the
 * parent directory of a file's original path. Hiding and restoring are inherited from FileAPI.
 */
package com.valvatec.domain.media;

import android.database.Cursor;

import com.valvatec.common.async.QueueEvent;

import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Photos and videos of the gallery (media store buckets) and of the vault, whose folders keep the
 * bucket id they were hidden from. Hiding and restoring are FileAPI's jobs.
 */
public class MediaAPI extends FileAPI {
    private static final MediaAPI instance = new MediaAPI();

    public static MediaAPI getInstance() {
        return instance;
    }

    /** Posts the folders on "_lme_done_", from the background queue. */
    public void loadMedia(final boolean hidden, final boolean video) {
        new QueueEvent(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoadMediaEvent(video, folders(hidden, video, null)), "_lme_done_");
            }
        }).asyncQueue();
    }

    /** Posts the folder, or null when it holds nothing, on "_rfe_done_", from the background queue. */
    public void requestFolder(final String folderId, final boolean video, final boolean encrypted) {
        new QueueEvent(new Runnable() {
            @Override
            public void run() {
                // With an id, the filter leaves at most one folder, so the first entry is the
                // answer.
                ArrayList<Folder> found = folders(encrypted, video, folderId);
                EventBus.getDefault().post(new RequestFolderEvent(found.isEmpty() ? null : found.get(0)), "_rfe_done_");
            }
        }).asyncQueue();
    }

    private ArrayList<Folder> folders(boolean hidden, boolean video, String folderId) {
        LinkedHashMap<String, Folder> folders = new LinkedHashMap<>();
        if (hidden) {
            java.io.File[] dirs = MediaCore.dir(vaultName(video)).listFiles();
            // Sorted by path, so vault folders and their files come out in name order.
            Arrays.sort(dirs);
            for (java.io.File dir : dirs) {
                // A vault directory's name is the folder id, which is the bucket id its files were
                // hidden from.
                if (folderId != null && !folderId.equals(dir.getName())) {
                    continue;
                }
                java.io.File[] hiddenFiles = dir.listFiles();
                Arrays.sort(hiddenFiles);
                for (java.io.File f : hiddenFiles) {
                    try {
                        // A vault file keeps its vault path as id and path, but takes its name and
                        // folder name from its original path. A file whose original path cannot be
                        // read is skipped.
                        add(folders, dir.getName(), f.getPath(), MediaCore.originalPath(f.getPath()), video, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Column 0 is _data and column 1 is bucket_id. With a folder id, only that bucket's
            // rows are read.
            Cursor cursor = context().getContentResolver().query(uri(video), new String[]{"_data", "bucket_id"},
                    folderId == null ? null : "bucket_id=?", folderId == null ? null : new String[]{folderId}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A gallery file's original path is its own path.
                    add(folders, cursor.getString(1), cursor.getString(0), cursor.getString(0), video, false);
                }
                cursor.close();
            }
        }
        return new ArrayList<>(folders.values());
    }

    private static void add(LinkedHashMap<String, Folder> folders, String folderId, String path, String original,
                            boolean video, boolean encrypted) {
        java.io.File originalFile = new java.io.File(original);
        Folder folder = folders.get(folderId);
        if (folder == null) {
            folder = new Folder();
            folder.id = folderId;
            // The folder is named after its first file: a file originally at
            // /sdcard/DCIM/Camera/a.jpg gives the folder name Camera and the file name a.jpg.
            folder.name = originalFile.getParentFile().getName();
            folders.put(folderId, folder);
        }
        File file = new File();
        file.id = path;
        file.path = path;
        file.name = originalFile.getName();
        file.type = video ? 1 : 0;
        file.encrypted = encrypted;
        folder.files.add(file);
    }
}
