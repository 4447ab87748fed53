/*
 * Checks when the intruder capture fires and how. Each drawPattern call over dots 1, 2, 3 is one
 * attempt on the lock. TestSupport.cameraFrame plays the phone's camera and returns true only if a
 * capture opened the camera and took a frame. Photos are counted in the intruder folder under the
 * app's files directory, and the shutter is checked on the shadow of the surface's SoundPool.
 */
package com.valvatec.lib.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.IntruderSettingActivity;
import com.valvatec.lock.views.activities.LockedChat;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** When a wrong attempt on a lock takes the intruder's photo, and how. */
@RunWith(RobolectricTestRunner.class)
public class MySurfaceViewTest {
    @Rule
    public final LockedChat chat = new LockedChat();

    @Before
    public void setUp() {
        Preference.setFakeKeyEnabled(true);
        Preference.setSoundEnabled(true);
        // Every test starts with shutter sound on and intruder slot 0; the first test raises the
        // slot.
        Preference.setIntruderSlot(0);
    }

    String[] photos() {
        String[] names = new File(chat.app.getFilesDir(), "intruder").list();
        // File.list gives null while the intruder folder does not exist yet, which is read here as
        // no photos.
        return names == null ? new String[0] : names;
    }

    @Test
    public void onTheAppsOwnLockTheSecondWrongAttemptIsTakenOnceWithTheShutter() throws Exception {
        Preference.setIntruderSlot(1);
        PatternActivity lock = chat.launch();
        View root = lock.getWindow().getDecorView();
        View pattern = lock.findViewById(R.id.lpv_lock);

        TestSupport.drawPattern(pattern, true, 1, 2, 3);
        // With slot 1, the first attempt opens no camera; the second does.
        assertFalse(TestSupport.cameraFrame(root));
        TestSupport.drawPattern(pattern, true, 1, 2, 3);
        assertTrue(TestSupport.cameraFrame(root));
        assertEquals(1, photos().length);
        // The photo's name ends with an underscore, the app's own package name and .jpg.
        assertTrue(photos()[0].endsWith("_" + chat.app.getPackageName() + ".jpg"));
        MySurfaceView surface = (MySurfaceView) root.findViewById(R.id.surface);
        assertTrue(shadowOf(surface.soundPool).wasResourcePlayed(R.raw.shutter));
        TestSupport.drawPattern(pattern, true, 1, 2, 3);
        TestSupport.drawPattern(pattern, true, 1, 2, 3);
        // Attempts after the capture take no new photo, and the count stays at one.
        assertFalse(TestSupport.cameraFrame(root));
        assertEquals(1, photos().length);
    }

    @Test
    public void withTheShutterSetOffThePhotoIsTakenSilently() throws Exception {
        IntruderSettingActivity setting = chat.start(IntruderSettingActivity.class);
        // The row toggles the setting, and setUp turned it on, so one tap turns it off.
        TestSupport.tapItem(setting.findViewById(android.R.id.list), "Shutter sound");
        assertFalse(Preference.isSoundEnabled());

        View lock = chat.openChat();
        TestSupport.drawPattern(lock, true, 1, 2, 3);
        // The slot stays 0 here, so the very first attempt already takes the photo.
        assertTrue(TestSupport.cameraFrame(lock));
        assertEquals(1, photos().length);
        MySurfaceView surface = (MySurfaceView) lock.findViewById(R.id.surface);
        assertFalse(shadowOf(surface.soundPool).wasResourcePlayed(R.raw.shutter));
    }

    @Test
    public void withTheSelfieOffNoPhotoIsTaken() throws Exception {
        IntruderSettingActivity setting = chat.start(IntruderSettingActivity.class);
        TestSupport.tapItem(setting.findViewById(android.R.id.list), "Intruder selfie");

        View lock = chat.openChat();
        TestSupport.drawPattern(lock, true, 1, 2, 3);
        assertFalse(TestSupport.cameraFrame(lock));
        assertArrayEquals(new String[0], photos());
        NotificationManager manager = (NotificationManager) chat.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is posted under id 10 either.
        assertNull(shadowOf(manager).getNotification(10));
    }
}
