/*
 * Robolectric tests of hiding and restoring photos from album screens, driven through the UI and
 * then through HandleFileService, whose started intents TestSupport.runStartedServices runs.
 * placePhotos installs Gallery with two files, a and b, in Camera. Gallery.paths(false) afterwards
 * lists what is still visible, so a size of 2 means nothing was hidden. Selections are made with
 * the PhotoVaultTest helpers and grid taps, and visible_icon starts the job. One test registers
 * this instance on the default EventBus so that onProgress can press Cancel mid-job; close
 * unregisters it.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valvatec.data.events.media.UpdateMediaEvent;
import com.valvatec.domain.media.Gallery;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.HandleFileService;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** What the album lists hide or restore: the files selected at the moment of the action. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSelectionTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private File a, b;
    /**
     * Only cancelStopsTheJobAfterTheCurrentFile sets this, and onProgress clears it on the first
     * event, so Cancel is pressed once.
     */
    private boolean cancelOnProgress;

    @Before
    public void placePhotos() throws Exception {
        Gallery.install();
        a = Gallery.add("Camera", "a.jpg", false);
        b = Gallery.add("Camera", "b.jpg", false);
    }

    @After
    public void close() {
        // Pairs with the register call in the cancel test, so no test is left receiving progress
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theActionWithNothingSelectedHidesNothing() throws Exception {
        Activity album = localAlbum();
        PhotoVaultTest.select(album, R.id.edit);
        PhotoVaultTest.select(album, R.id.visible_icon);

        // No service run and both files still visible: with an empty selection the action starts
        // no job and the toolbar icon stays shown.
        assertEquals(0, TestSupport.runStartedServices(HandleFileService.class));
        assertEquals(2, Gallery.paths(false).size());
        assertTrue(album.findViewById(R.id.visible_icon).isShown());
    }

    @Test
    public void selectAllThenNoneThenOneHidesThatOne() throws Exception {
        Activity album = localAlbum();
        PhotoVaultTest.select(album, R.id.edit);
        // The second select_all tap undoes the first, leaving nothing selected, so only the later
        // tap on item 1 counts; since a stays visible afterwards, item 1 is b.
        PhotoVaultTest.select(album, R.id.select_all);
        PhotoVaultTest.select(album, R.id.select_all);
        TestSupport.tapItem(album.findViewById(R.id.picture_gridview), 1);
        PhotoVaultTest.select(album, R.id.visible_icon);
        TestSupport.runStartedServices(HandleFileService.class);

        assertEquals(Collections.singletonList(a.getPath()), Gallery.paths(false));
        assertFalse(b.exists());
    }

    @Test
    public void albumsPickedBeforeTheListReloadsAreNotHidden() throws Exception {
        Activity albums = screens.start(NormalAlbumActivity.class);
        PhotoVaultTest.select(albums, R.id.action_edit);
        TestSupport.tapItem(albums.findViewById(R.id.photo_gridview), 0);
        // Pause, stop, restart and resume reload the album list; the earlier pick must not
        // survive, so action is disabled and a click on it hides nothing.
        screens.topController().pause().stop().restart().resume();
        TestSupport.settle();

        assertFalse(albums.findViewById(R.id.action).isEnabled());
        albums.findViewById(R.id.action).performClick();
        TestSupport.runStartedServices(HandleFileService.class);
        assertEquals(2, Gallery.paths(false).size());
    }

    @Test
    public void aPhotoJustViewedCanBeRestoredAlone() throws Exception {
        // a's bytes are read before hiding, to prove later that the hide-then-restore round trip
        // returns the same content.
        byte[] bytesA = Files.readAllBytes(a.toPath());
        Activity album = localAlbum();
        PhotoVaultTest.pickAll(album);
        PhotoVaultTest.select(album, R.id.visible_icon);
        TestSupport.runStartedServices(HandleFileService.class);
        screens.closeAll();

        // Second half: open the first hidden album from PhotoVaultActivity, view its first photo,
        // come back, then restore just that photo; a returns byte for byte and b stays off the
        // visible folder.
        TestSupport.tapItem(screens.start(PhotoVaultActivity.class).findViewById(R.id.photo_gridview), 0);
        album = screens.next();
        TestSupport.tapItem(album.findViewById(R.id.picture_gridview), 0);
        screens.next();
        screens.back();
        PhotoVaultTest.select(album, R.id.edit);
        TestSupport.tapItem(album.findViewById(R.id.picture_gridview), 0);
        PhotoVaultTest.select(album, R.id.visible_icon);
        TestSupport.runStartedServices(HandleFileService.class);

        assertEquals(Collections.singletonList(a.getPath()), Gallery.paths(false));
        assertArrayEquals(bytesA, Files.readAllBytes(a.toPath()));
        assertFalse(b.exists());
    }

    @Test
    public void cancelStopsTheJobAfterTheCurrentFile() throws Exception {
        Activity album = localAlbum();
        PhotoVaultTest.pickAll(album);
        PhotoVaultTest.select(album, R.id.visible_icon);
        // Armed after the job is queued and before it runs; onProgress presses Cancel on the first
        // progress event, once one file is done.
        cancelOnProgress = true;
        EventBus.getDefault().register(this);
        TestSupport.runStartedServices(HandleFileService.class);

        // Exactly one of a and b was hidden, one path is still visible, and the progress dialog is
        // closed.
        assertEquals(1, Gallery.paths(false).size());
        assertTrue(a.exists() != b.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theEndOfAJobLeavesTheServiceToTheJobsQueuedAfterIt() throws Exception {
        Activity album = localAlbum();
        PhotoVaultTest.pickAll(album);
        PhotoVaultTest.select(album, R.id.visible_icon);
        // The service is driven by hand so its instance can be inspected after handleIntent: the
        // job finishes with nothing left visible, yet the service has not stopped itself.
        IntentServiceController<HandleFileService> service = Robolectric.buildIntentService(HandleFileService.class,
                TestSupport.startedService(HandleFileService.class)).create().handleIntent();
        TestSupport.settle();

        assertTrue(Gallery.paths(false).isEmpty());
        assertFalse(Shadows.shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void anAlbumThatIsNotThereCloses() throws Exception {
        // folderidpro none names no album, so SafeAlbumImageList must close at once and leave
        // PhotoVaultActivity on top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeAlbumImageList.class)
                .putExtra("Mode", true).putExtra("folderidpro", "none").putExtra("foldername", "None");
        screens.start(PhotoVaultActivity.class);

        screens.start(intent);
        assertTrue(screens.top() instanceof PhotoVaultActivity);
    }

    /** The user taps Cancel on the progress dialog while the first file is done. */
    @Subscriber(tag = "_mue_u_")
    public void onProgress(UpdateMediaEvent event) {
        // Once the flag is cleared, later progress events from the same job pass without action.
        if (cancelOnProgress) {
            cancelOnProgress = false;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    private Activity localAlbum() throws InterruptedException {
        // Taps the first album of NormalAlbumActivity, where placePhotos put the Camera files.
        TestSupport.tapItem(screens.start(NormalAlbumActivity.class).findViewById(R.id.photo_gridview), 0);
        return screens.next();
    }
}
