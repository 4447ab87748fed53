/*
 * Tests of the photo vault built on hideFirstAlbum. It drives the main screen, a vault tile, the
 * add button and the gallery's first album, selects every cell, hides them, runs the single
 * HandleFileService job and returns to the vault. The tests compare file bytes before and after
 * hiding, viewing and restoring. They check gallery order after restores, dividers on recycled
 * album rows, pages swiped back to, leaving the vault before its album list arrives, and a vault
 * file deleted before the viewer builds its pages. pickAll, select, text and shownPath are shared
 * steps.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.events.media.RequestFolderEvent;
import com.valvatec.domain.media.Gallery;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.HandleFileService;
import com.valvatec.lock.views.views.PhotoFragment;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Gallery photos are hidden in the vault, viewed there, and restored. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void photosAreHiddenViewedAndRestored() throws Exception {
        Gallery.install();
        File a = Gallery.add("Camera", "a.jpg", false), b = Gallery.add("Camera", "b.jpg", false);
        // The original bytes are kept so that each later copy, whether shown in the vault or
        // restored, can be compared against them.
        byte[] bytesA = Files.readAllBytes(a.toPath()), bytesB = Files.readAllBytes(b.toPath());

        Activity vault = hideFirstAlbum(screens, R.id.menu_lock_photo);
        // Hiding removes the photos from the gallery's list and deletes the original files.
        assertTrue(Gallery.paths(false).isEmpty());
        assertFalse(a.exists() || b.exists());
        assertEquals("Camera", text(vault, R.id.photo_pic_name));
        // The vault's album tile shows the album name and its count of 2 photos.
        assertEquals("2", text(vault, R.id.photo_pic_size));

        TestSupport.tapItem(vault.findViewById(R.id.photo_gridview), 0);
        // Album 0 opens its photo grid, and cell 1 opens the viewer on b.jpg.
        TestSupport.tapItem(screens.next().findViewById(R.id.picture_gridview), 1);
        Activity viewer = screens.next();
        assertTrue(viewer instanceof PhotoViewerActivity);
        // The page is found by its position tag, 1. The path its bitmap was decoded from is the
        // vault copy, whose bytes must equal b's.
        String shown = shownPath((ImageView) viewer.getWindow().getDecorView().findViewWithTag(1).findViewById(R.id.gallery_view_pager_sample_item_image));
        assertArrayEquals(bytesB, Files.readAllBytes(new File(shown).toPath()));

        Activity album = screens.back();
        pickAll(album);
        select(album, R.id.visible_icon);
        // Restoring both photos starts exactly one file job, which is run here.
        assertEquals(1, TestSupport.runStartedServices(HandleFileService.class));

        assertArrayEquals(bytesA, Files.readAllBytes(a.toPath()));
        assertArrayEquals(bytesB, Files.readAllBytes(b.toPath()));
        // Both files come back with their bytes and in their original order.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Gallery.paths(false));
        // With the album emptied, the vault shows its empty view.
        vault = screens.closeFinished();
        assertTrue(vault.findViewById(R.id.empty_lin).isShown());
    }

    @Test
    public void theViewerButtonRestoresTheShownPhoto() throws Exception {
        Gallery.install();
        File a = Gallery.add("Holiday", "beach.jpg", false), b = Gallery.add("Holiday", "sunset.jpg", false);
        byte[] bytesA = Files.readAllBytes(a.toPath()), bytesB = Files.readAllBytes(b.toPath());
        TestSupport.tapItem(hideFirstAlbum(screens, R.id.menu_lock_photo).findViewById(R.id.photo_gridview), 0);

        TestSupport.tapItem(screens.next().findViewById(R.id.picture_gridview), 1);
        // Restores b, the photo shown. The viewer stays open on the single page left.
        Activity viewer = restoreShown();
        assertArrayEquals(bytesB, Files.readAllBytes(b.toPath()));
        assertEquals(Arrays.asList(b.getPath()), Gallery.paths(false));
        assertFalse(viewer.isFinishing());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());

        Activity album = screens.back();
        assertEquals(1, ((AdapterView<?>) album.findViewById(R.id.picture_gridview)).getCount());
        TestSupport.tapItem(album.findViewById(R.id.picture_gridview), 0);
        // Restoring the last photo closes the viewer. The gallery list now ends with a, in restore
        // order.
        assertTrue(restoreShown().isFinishing());
        assertArrayEquals(bytesA, Files.readAllBytes(a.toPath()));
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), Gallery.paths(false));
    }

    @Test
    public void onlyTheLastAlbumRowLacksItsDivider() throws Exception {
        Gallery.install();
        for (int i = 0; i < 12; i++) {
            // Twelve one-photo albums, more than the list shows at once.
            Gallery.add("Album" + i, "p.jpg", false);
        }
        screens.unlockToMain().findViewById(R.id.menu_lock_photo).performClick();
        screens.next().findViewById(R.id.addvault).performClick();
        Activity albums = screens.next();
        // Edit mode, select all and the action button hide all twelve albums in one job.
        select(albums, R.id.action_edit);
        albums.findViewById(R.id.select_all).performClick();
        albums.findViewById(R.id.action).performClick();
        TestSupport.runStartedServices(HandleFileService.class);
        ListView list = (ListView) screens.back().findViewById(R.id.photo_gridview);

        // The user scrolls to the end of the list and back, so the last row is reused for another.
        for (int dy : new int[]{40, -40}) {
            // 30 steps of 40 px down, then 30 steps back up, so rows scrolled out are reused for
            // others.
            for (int i = 0; i < 30; i++) {
                list.scrollListBy(dy);
            }
        }
        ShadowLooper.idleMainLooper();
        // Fewer than 12 children means the last album is off screen, so every row shown must carry
        // its divider.
        assertTrue(list.getChildCount() < 12);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.photo_item_bac).getVisibility());
        }
    }

    @Test
    public void aPhotoSwipedBackToIsShownAgain() throws Exception {
        Gallery.install();
        File a = Gallery.add("Camera", "a.jpg", false);
        File b = Gallery.add("Camera", "b.jpg", false);
        byte[] bytesA = Files.readAllBytes(a.toPath()), bytesB = Files.readAllBytes(b.toPath());
        TestSupport.tapItem(hideFirstAlbum(screens, R.id.menu_lock_photo).findViewById(R.id.photo_gridview), 0);
        TestSupport.tapItem(screens.next().findViewById(R.id.picture_gridview), 1);
        Activity viewer = screens.next(PhotoViewerActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);

        // Moving to page 0 and back to 1 checks that each page still shows its own photo: a, then
        // b.
        pager.setCurrentItem(0);
        assertArrayEquals(bytesA, Files.readAllBytes(new File(shownPath((ImageView) pager.findViewWithTag(0)
                .findViewById(R.id.gallery_view_pager_sample_item_image))).toPath()));
        pager.setCurrentItem(1);
        assertArrayEquals(bytesB, Files.readAllBytes(new File(shownPath((ImageView) pager.findViewWithTag(1)
                .findViewById(R.id.gallery_view_pager_sample_item_image))).toPath()));
    }

    @Test
    public void theVaultLeftBeforeItsAlbumsArriveStops() throws Exception {
        // Clears the static folder list so that the vault has no albums until the busy queue
        // frees.
        PhotoFragment.folders = null;
        // The background queue is busy, so the album list has not arrived when the user leaves.
        CountDownLatch reading = busyQueue();
        try {
            // Runs the whole lifecycle through destroy while the album read is still queued; the
            // test passes if nothing throws.
            Robolectric.buildActivity(PhotoVaultActivity.class).setup().pause().stop().destroy();
        } finally {
            // Always frees the queue, so it is not held for 10 s into later tests.
            reading.countDown();
        }
    }

    /** Keeps the app's background queue busy until the latch is counted down (or 10 s pass). */
    static CountDownLatch busyQueue() {
        // One count: the queued task blocks until busyQueue's caller counts it down.
        final CountDownLatch busy = new CountDownLatch(1);
        new QueueEvent(() -> {
            try {
                // Bounded wait, so a caller that never counts down holds the queue for at most 10
                // s.
                busy.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        }).asyncQueue();
        return busy;
    }

    @Test
    public void aPhotoThatCannotBeOpenedLeavesTheOthersShown() throws Exception {
        Gallery.install();
        Gallery.add("Camera", "a.jpg", false);
        Gallery.add("Camera", "b.jpg", false);
        // Only c is compared later, since a's vault file is deleted below.
        File c = Gallery.add("Camera", "c.jpg", false);
        byte[] bytesC = Files.readAllBytes(c.toPath());
        TestSupport.tapItem(hideFirstAlbum(screens, R.id.menu_lock_photo).findViewById(R.id.photo_gridview), 0);
        Activity album = screens.next();
        // The first photo's vault file is gone by the time the viewer builds its pages.
        Object gone = new Object() {
            // Runs when the album's folder request is answered under the "_rfe_done_" tag and
            // deletes the first photo's vault file before the viewer uses it.
            @Subscriber(tag = "_rfe_done_", mode = ThreadMode.POST)
            public void onFolder(RequestFolderEvent event) {
                new File(event.folder.getFile(0).path).delete();
            }
        };
        // Registered only around the tap, and unregistered in finally so later tests are not
        // affected.
        EventBus.getDefault().register(gone);
        try {
            TestSupport.tapItem(album.findViewById(R.id.picture_gridview), 1);
            Activity viewer = screens.next(PhotoViewerActivity.class);
            ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
            assertFalse(viewer.isFinishing());
            String shown = shownPath((ImageView) viewer.getWindow().getDecorView().findViewWithTag(2).findViewById(R.id.gallery_view_pager_sample_item_image));
            assertArrayEquals(bytesC, Files.readAllBytes(new File(shown).toPath()));
        } finally {
            EventBus.getDefault().unregister(gone);
        }
    }

    /** Opens the viewer the app started, taps its button and waits for the file job to end. */
    private Activity restoreShown() throws Exception {
        final Activity viewer = screens.next(PhotoViewerActivity.class);
        viewer.findViewById(R.id.action).performClick();
        // The job is done once the loading view is GONE; until() waits for that.
        TestSupport.until(() -> viewer.findViewById(R.id.loading).getVisibility() == View.GONE);
        return viewer;
    }

    /**
     * From the main screen, opens the vault of this menu tile, hides every file of the gallery's
     * first album in it and returns the vault.
     */
    static Activity hideFirstAlbum(TestSupport.Screens screens, int tile) throws Exception {
        screens.unlockToMain().findViewById(tile).performClick();
        screens.next().findViewById(R.id.addvault).performClick();
        TestSupport.tapItem(screens.next().findViewById(R.id.photo_gridview), 0);
        Activity album = screens.next();
        pickAll(album);
        select(album, R.id.visible_icon);
        assertEquals(1, TestSupport.runStartedServices(HandleFileService.class));
        // After hiding, the album screen finishes and is closed, and back returns the vault.
        assertTrue(screens.closeFinished() instanceof NormalAlbumActivity);
        return screens.back();
    }

    /** Enters select mode and taps every cell. */
    static void pickAll(Activity album) {
        // The edit action turns on select mode, in which each tap marks a cell.
        select(album, R.id.edit);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.picture_gridview);
        // Taps only the cells that exist as child views, so the whole album is picked only while
        // every cell is laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TestSupport.tapItem(grid, i);
        }
    }

    /** Taps a toolbar action and lets its animation play out. */
    static void select(Activity activity, int itemId) {
        activity.findViewById(itemId).performClick();
        // Lets the action's animation finish before the next step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String shownPath(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Returns the file path that Robolectric recorded when the bitmap was decoded; the
        // drawable must be a BitmapDrawable or the cast fails.
        return Shadows.shadowOf(bitmap).getCreatedFromPath();
    }
}
