/*
 * Moves staged media files into the vault and back, then updates the media store to match, all on
 * the calling thread. Callers stage files with setPendingFolders or setPendingFiles and then call
 * encrypt or decrypt. run takes the stage and clears it. A file hidden from folder id X goes to
 * X's vault directory, and restoring it inserts X back as its bucket_id. MediaAPI and
 * CommonFileAPI are separate instances, each with its own stage.
 */
package com.valvatec.domain.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.lock.di.ApplicationModule;

import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Hides the staged files in the vault (vault/photo|video/folder id) and restores them, on the
 * caller's thread. Progress goes out on "_mue_u_": first the files, then the refreshing phase that
 * takes them out of the media store or puts them back; the end on "_mue_d_". reset() stops a job
 * after the current file.
 */
public class FileAPI {
    private static final FileAPI instance = new FileAPI();
    private Context context;
    private Folder[] pendingFolders = new Folder[0];
    private Folder pendingFolder;
    private File[] pendingFiles = new File[0];
    /**
     * Volatile, so a reset() made on another thread is seen by the running loop.
     */
    private volatile boolean cancelled;

    public static FileAPI getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Falls back to ApplicationModule's context when init was not called on this instance.
     */
    Context context() {
        return context != null ? context : ApplicationModule.getInstance().getContext();
    }

    public void reset() {
        cancelled = true;
    }

    public void setPendingFolders(Folder[] folders) {
        pendingFolders = folders;
    }

    public void setPendingFiles(Folder folder, File[] files) {
        pendingFolder = folder;
        pendingFiles = files;
    }

    public void encrypt() {
        encrypt(false);
    }

    public void decrypt() {
        decrypt(false);
    }

    public void encrypt(boolean folders) {
        run(folders, true);
    }

    public void decrypt(boolean folders) {
        run(folders, false);
    }

    private void run(boolean folders, boolean hide) {
        // owners and files are parallel lists: index i pairs a file with the folder it is hidden
        // from or restored to.
        ArrayList<Folder> owners = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        if (folders) {
            for (Folder folder : pendingFolders) {
                for (File file : folder.files) {
                    owners.add(folder);
                    files.add(file);
                }
            }
        } else {
            for (File file : pendingFiles) {
                owners.add(pendingFolder);
                files.add(file);
            }
        }
        // The stage is cleared before the work starts, so a repeated call with nothing staged
        // posts only the done event, with 0 of 0.
        pendingFolders = new Folder[0];
        pendingFiles = new File[0];
        // Reset here, so a reset() made before the job starts has no effect.
        cancelled = false;
        int total = files.size();
        String[] originals = new String[total];
        for (int i = 0; i < total && !cancelled; i++) {
            try {
                // A file that fails leaves originals[i] null. It still counts in this phase's
                // progress but gets no refresh. Files after a cancel also stay null and post
                // nothing.
                originals[i] = hide ? hide(owners.get(i), files.get(i)) : restore(files.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new UpdateMediaEvent(i + 1, total, false), "_mue_u_");
        }
        for (int i = 0; i < total; i++) {
            if (originals[i] != null) {
                // Refresh progress keeps the file's index. With 3 files where the second failed,
                // it posts 1 of 3 and then 3 of 3.
                refresh(owners.get(i), files.get(i).type == 1, originals[i], hide);
                EventBus.getDefault().post(new UpdateMediaEvent(i + 1, total, true), "_mue_u_");
            }
        }
        EventBus.getDefault().post(new UpdateMediaEvent(total, total, false), "_mue_d_");
    }

    private String hide(Folder folder, File file) throws IOException {
        java.io.File dir = new java.io.File(MediaCore.dir(vaultName(file.type == 1)), folder.id);
        dir.mkdirs();
        // Gives a unique name in the folder's vault directory: the current milliseconds, an
        // underscore and a random part, with no suffix.
        java.io.File vaultFile = java.io.File.createTempFile(System.currentTimeMillis() + "_", "", dir);
        try {
            MediaCore.encode(file.path, vaultFile);
            if (!new java.io.File(file.path).delete()) {
                throw new IOException("cannot remove " + file.path);
            }
        } catch (IOException e) {
            vaultFile.delete();
            throw e;
        }
        return file.path;
    }

    private String restore(File file) throws IOException {
        String original = MediaCore.decode(file.path, null);
        java.io.File vaultFile = new java.io.File(file.path);
        vaultFile.delete();
        // Goes only once the folder is empty.
        vaultFile.getParentFile().delete();
        return original;
    }

    private void refresh(Folder folder, boolean video, String path, boolean hidden) {
        if (hidden) {
            // Drops the media store rows whose _data is the original path, so the file leaves the
            // gallery.
            context().getContentResolver().delete(uri(video), "_data=?", new String[]{path});
        } else {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("bucket_id", folder.id);
            context().getContentResolver().insert(uri(video), values);
        }
    }

    static String vaultName(boolean video) {
        return video ? "vault/video" : "vault/photo";
    }

    static Uri uri(boolean video) {
        return video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
