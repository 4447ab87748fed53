/*
 * Drives MediaAPI against the Gallery provider. Each test adds photos, hides them through hideAll
 * and reads folders back through load. load asks MediaAPI for the visible or hidden media and
 * waits, via TestSupport.settle, for the LoadMediaEvent it posts on the EventBus. The test must be
 * registered on the bus before loading and unregistered after, which start and stop do around each
 * test.
 */
package com.valvatec.domain.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.lock.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The vault's rules: what a hidden file looks like, how it is opened, and jobs over missing files. */
@RunWith(RobolectricTestRunner.class)
public class MediaAPITest {
    private final MediaAPI api = MediaAPI.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by onMedia and reset to null before each load, so a load whose event never arrives
     * returns null.
     */
    private ArrayList<Folder> loaded;

    @Before
    public void start() {
        Gallery.install();
        api.init(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aHiddenPhotoIsReadableOnlyThroughAnOpenCopy() throws Exception {
        java.io.File photo = Gallery.add("Camera", "a.jpg", false);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        hideAll();
        File hidden = load(true).get(0).getFile(0);
        byte[] stored = Files.readAllBytes(new java.io.File(hidden.path).toPath());

        assertTrue(hidden.encrypted);
        assertTrue(hidden.path.startsWith(app.getFilesDir().getPath()));
        // ISO-8859-1 maps each byte to one char, so this checks that the original bytes appear
        // nowhere in the stored file as one run.
        assertFalse(new String(stored, "ISO-8859-1").contains(new String(bytes, "ISO-8859-1")));
        String open = MediaCore.readableCopy(hidden.path, true);
        FileChecker.getInstance().trackDecrypted(hidden.path, open);
        assertArrayEquals(bytes, Files.readAllBytes(new java.io.File(open).toPath()));
        // the app ends with the copy open; the next start removes it
        MediaCore.init(app);
        assertFalse(new java.io.File(open).exists());
    }

    @Test
    public void aPhotoGoneBeforeItsTurnIsPassedOver() throws Exception {
        java.io.File gone = Gallery.add("Camera", "a.jpg", false);
        java.io.File kept = Gallery.add("Camera", "b.jpg", false);
        assertTrue(gone.delete());
        hideAll();

        // The missing file's row stays in the media store while the hidden photo's row is gone,
        // and only one file reaches the vault.
        assertEquals(Collections.singletonList(gone.getPath()), Gallery.paths(false));
        assertEquals(1, load(true).get(0).getCount());
        assertFalse(kept.exists());
    }

    @Test
    public void restoringRemakesARemovedFolder() throws Exception {
        java.io.File photo = Gallery.add("Trip", "a.jpg", false);
        byte[] bytes = Files.readAllBytes(photo.toPath());
        hideAll();
        // File.delete removes only an empty directory, so this passing also shows that hiding
        // moved the photo out of Trip.
        assertTrue(photo.getParentFile().delete());
        Folder vault = load(true).get(0);
        api.setPendingFolders(new Folder[]{vault});
        api.decrypt(true);

        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
        assertTrue(load(true).isEmpty());
    }

    private void hideAll() {
        Folder folder = load(false).get(0);
        // Hides every file of the first visible folder; no other folder is touched.
        api.setPendingFiles(folder, folder.files.toArray(new File[0]));
        api.encrypt(false);
    }

    private ArrayList<Folder> load(boolean hidden) {
        loaded = null;
        api.loadMedia(hidden, false);
        try {
            TestSupport.settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Null when no LoadMediaEvent tagged _lme_done_ arrived during the settle.
        return loaded;
    }

    @Subscriber(tag = "_lme_done_")
    public void onMedia(LoadMediaEvent event) {
        loaded = event.folders;
    }
}
