/*
 * Robolectric test of the two notifications posted after a server update, ids 13 and 11. tap
 * renders a notification's RemoteViews, clicks its notification_intrude view and runs the
 * SecondActivity that opens. The test then checks the text shown, the activities started, and that
 * the notification is gone.
 */
package com.example.xiala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);
    final Application app = RuntimeEnvironment.getApplication();

    /** Taps the notification's button and runs the screen it opens. */
    View tap(Notification notification) throws InterruptedException {
        // apply inflates the RemoteViews in the app context with no parent, giving a real view
        // tree to click.
        View view = notification.contentView.apply(app, null);
        view.findViewById(R.id.notification_intrude).performClick();
        screens.next(SecondActivity.class);
        return view;
    }

    @Test
    public void theDailyNotificationsOpenTheNewThemeAndTheApp() throws Exception {
        TestSupport.serverUpdate();
        screens.start(TabMainActivity.class);
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Only notification 11 is waited for; 13 is read without waiting, so it must already be
        // posted by then.
        TestSupport.until(() -> notifications.getNotification(11) != null);
        // Clearing the started-activity queue leaves only what the taps start for the checks
        // below.
        shadowOf(app).clearNextStartedActivities();

        View theme = tap(notifications.getNotification(13));
        assertEquals("New theme: Ocean", ((TextView) theme.findViewById(R.id.newthemetitle)).getText().toString());
        // the theme's store page (it isn't installed), then the app again; latest first
        assertEquals(PatternActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("market://details?id=com.example.theme.ocean", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(notifications.getNotification(13));

        // The version notification starts just PatternActivity and is then cancelled, like the
        // theme one.
        View version = tap(notifications.getNotification(11));
        assertEquals(app.getString(R.string.new_version_) + " 1.1", ((TextView) version.findViewById(R.id.newversion_id)).getText().toString());
        assertEquals(PatternActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(notifications.getNotification(11));
    }
}
