/*
 * End-to-end test of the intruder selfie. The owner unlocks the app, goes from the menu to the
 * intruder settings, turns the selfie on and sets it to fire after one wrong attempt. Then a wrong
 * pattern on Chat's lock must use the camera, post notification 10 and leave one file in the app's
 * intruder folder. Tapping the notification and drawing the right pattern must show a Chat row
 * stamped with the photo's time, and its image opens the viewer.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {
    @Rule
    public final LockedChat chat = new LockedChat();

    @Test
    public void aWrongPatternOnALockedAppIsPhotographedNotifiedAndListed() throws Exception {
        Preference.setFakeKeyEnabled(false);
        Preference.setIntruderSlot(2);

        // the owner sets the selfie on, to be taken after one wrong attempt
        chat.openMenu().findViewById(R.id.menu_intrude).performClick();
        // The help item of the intruder list's menu leads to IntruderSettingActivity.
        shadowOf(chat.next(IntruderActivity.class)).clickMenuItem(R.id.intruder_help);
        IntruderSettingActivity setting = chat.next(IntruderSettingActivity.class);
        ListView settings = (ListView) setting.findViewById(android.R.id.list);
        TestSupport.tapItem(settings, "Intruder selfie");
        TestSupport.tapItem(settings, "Take the photo after");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PreferenceFragment fragment = (PreferenceFragment) setting.getFragmentManager().findFragmentById(R.id.fragment_container);
        shadowOf((AlertDialog) ((ListPreference) fragment.findPreference("_setting_isl_")).getDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(TestSupport.findText(settings, "1 wrong attempt"));

        // someone opens Chat and draws a wrong pattern on its lock
        TestSupport.drawPattern(chat.openChat().findViewById(R.id.lpv_lock), true, 1, 2, 3);
        long before = System.currentTimeMillis();
        assertTrue("the front camera was not used", TestSupport.cameraFrame(TestSupport.overlay()));
        long after = System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) chat.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intruder alert is expected under notification id 10.
        Notification alert = shadowOf(manager).getNotification(10);
        assertNotNull(alert);
        assertEquals(1, new File(chat.app.getFilesDir(), "intruder").list().length);

        // the owner taps the notification, unlocks the app and sees who it was
        alert.contentView.apply(chat.app, new FrameLayout(chat.app)).findViewById(R.id.notification_intrude).performClick();
        IntruderActivity list = chat.next(IntruderActivity.class);
        TestSupport.drawPattern(TestSupport.overlay().findViewById(R.id.lpv_lock), true, 1, 2, 3, 6);
        assertNull(TestSupport.overlay());
        View row = null;
        // The row label shows the time to the second, so every whole second in the window is
        // tried. For example, before = 10 999 ms and after = 11 020 ms tries 10 000 and 11 000.
        for (long second = before / 1000 * 1000; row == null && second <= after; second += 1000) {
            row = TestSupport.findText(list.getWindow().getDecorView(),
                    "Chat  " + DateFormat.getDateTimeInstance().format(new Date(second)));
        }
        assertNotNull("no row for Chat at the time of the photo", row);
        ((View) row.getParent().getParent()).findViewById(R.id.intruder_image).performClick();
        chat.next(IntruderViewerActivity.class);
    }
}
