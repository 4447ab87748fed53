/*
 * Takes a gallery video through the video vault: hidden from the gallery, played from the vault's
 * copy, and restored through HandleFileService. Further tests cover back in selection mode, a
 * reload dropping picked albums, and a tap that comes before the viewer's video is ready. Shared
 * steps come from the PhotoVaultTest helpers hideFirstAlbum, busyQueue and text, and from
 * longPress here, which puts the vault into selection mode.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.valvatec.domain.media.Gallery;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.HandleFileService;
import com.valvatec.security.applock.lite.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A gallery video is hidden in the vault, played from there, and restored. */
@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aVideoIsHiddenPlayedAndRestored() throws Exception {
        Gallery.install();
        File movie = Gallery.add("Movies", "m.mp4", true);
        // The bytes are read before hiding, so the played and restored copies can be compared with
        // them.
        byte[] bytes = Files.readAllBytes(movie.toPath());

        Activity vault = PhotoVaultTest.hideFirstAlbum(screens, R.id.menu_lock_video);
        // Hiding removes the video from the gallery listing and deletes the original file.
        assertTrue(Gallery.paths(true).isEmpty());
        assertFalse(movie.exists());
        assertTrue(vault instanceof VideoVaultActivity);
        assertEquals("Movies", PhotoVaultTest.text(vault, R.id.photo_pic_name));

        // Tapping the album and then its first video opens the player.
        TestSupport.tapItem(vault.findViewById(R.id.photo_gridview), 0);
        TestSupport.tapItem(screens.next().findViewById(R.id.picture_gridview), 0);
        VideoView player = (VideoView) screens.next().findViewById(R.id.video_view);
        ShadowVideoView shadow = Shadows.shadowOf(player);
        // The player reads another file, since the original is gone, and that file must hold the
        // same bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(shadow.getVideoPath()).toPath()));
        // The test calls the prepared listener itself, after which the view reports playing.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());

        screens.back();
        // Two back presses return from the player and the album to the vault.
        vault = screens.back();
        longPress(((android.widget.ListView) vault.findViewById(R.id.photo_gridview)).getChildAt(0));
        vault.findViewById(R.id.action).performClick();
        // The action button in selection mode starts HandleFileService, and exactly one start must
        // be run.
        assertEquals(1, TestSupport.runStartedServices(HandleFileService.class));

        assertArrayEquals(bytes, Files.readAllBytes(movie.toPath()));
        assertEquals(Collections.singletonList(movie.getPath()), Gallery.paths(true));
        // Once the only album is restored, the vault shows its empty state.
        assertTrue(vault.findViewById(R.id.empty_lin).isShown());
    }

    @Test
    public void backLeavesTheSelectionModeFirst() throws Exception {
        Activity vault = vaultPickingItsAlbum();
        assertTrue(vault.findViewById(R.id.action).isShown());

        // Back returns the same activity, so the press only left selection mode.
        assertSame(vault, screens.back());
        assertFalse(vault.findViewById(R.id.action).isShown());
    }

    @Test
    public void albumsPickedBeforeTheListReloadsAreNotRestored() throws Exception {
        Activity vault = vaultPickingItsAlbum();
        // Pausing, stopping, restarting and resuming make the vault reload its list, which drops
        // the earlier pick.
        screens.topController().pause().stop().restart().resume();
        TestSupport.settle();

        // The action is disabled, and clicking it anyway must restore nothing.
        assertFalse(vault.findViewById(R.id.action).isEnabled());
        vault.findViewById(R.id.action).performClick();
        TestSupport.runStartedServices(HandleFileService.class);
        assertTrue(Gallery.paths(true).isEmpty());
    }

    @Test
    public void aTapBeforeTheVideoArrivesIsIgnored() throws Exception {
        Gallery.install();
        File movie = Gallery.add("Movies", "m.mp4", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewerActivity.class)
                .putExtra("_vva_me_", movie.getPath());
        // Turns on the click debouncer in Butter Knife's listener through its static field.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The background queue is busy, so the folder has not arrived when the user taps.
        CountDownLatch reading = PhotoVaultTest.busyQueue();
        ActivityController<VideoViewerActivity> viewer = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup();
        try {
            viewer.get().findViewById(R.id.video_container).performClick();
        } finally {
            reading.countDown();
        }
        TestSupport.settle();
        // After settling, the viewer still plays the movie's path, so the early tap did not change
        // what loads.
        assertEquals(movie.getPath(), Shadows.shadowOf((VideoView) viewer.get().findViewById(R.id.video_viewer)).getVideoPath());
        // The controller was built outside the Screens rule, so the test ends its lifecycle
        // itself.
        viewer.pause().stop().destroy();
    }

    /** Hides a gallery album of one movie, then long-presses it in the video vault. */
    private Activity vaultPickingItsAlbum() throws Exception {
        Gallery.install();
        Gallery.add("Movies", "m.mp4", true);
        Activity vault = PhotoVaultTest.hideFirstAlbum(screens, R.id.menu_lock_video);
        longPress(((android.widget.ListView) vault.findViewById(R.id.photo_gridview)).getChildAt(0));
        return vault;
    }

    /** Holds a finger on the view until the long press fires. */
    static void longPress(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's centre in window coordinates, sent to the root view as a
        // real touch would be.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of idle time is longer than the long-press timeout, so the long press fires
        // before ACTION_UP; the final idle runs what it posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
