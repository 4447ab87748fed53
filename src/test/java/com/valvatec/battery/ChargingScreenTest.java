/*
 * Robolectric tests of the charging screen. Each test sets the preference and delivers broadcasts.
 * runServiceStarts hands queued BatteryService start intents to one service instance, and the test
 * then looks for the overlay window by its battery_bac view. setUp fakes AC charging at 42% with a
 * home launcher in front. tearDown destroys the service so its receivers do not carry into the
 * next test.
 */
package com.valvatec.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xiala.MainActivity;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.TabMainActivity;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The charging screen: BatteryService started by the app, BatteryReceiver, the overlay and notification 101. */
@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private Application app;
    /**
     * Built on the first start request and reused for later ones; it stays null when no start was
     * made.
     */
    private ServiceController<BatteryService> service;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // the device: plugged into AC at 42%, a launcher installed and in front
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The home activity is put in front here; a test that later puts another package in front
        // expects no overlay.
        TestSupport.addActivity("com.example.home", ".Home", Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        TestSupport.toFront("com.example.home");
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void theSettingShowsTheChargingScreenOnPowerAndASwipeRemovesIt() throws Exception {
        // Starting from false, the click on charging_lin switches the setting on; the second click
        // at the end switches it off again.
        Preference.setBatterySetting(false);
        TabMainActivity main = screens.unlockToTab(R.id.id_tab_settings);
        main.findViewById(R.id.charging_lin).performClick();
        runServiceStarts();

        // Each broadcast is followed by runServiceStarts, since any start request it causes
        // reaches the service only through that helper.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        runServiceStarts();

        View overlay = overlay();
        assertNotNull("charging screen shown", overlay);
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        assertEquals(now, ((TextView) overlay.findViewById(R.id.bv_time)).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 42 matches the level in the sticky battery broadcast from setUp.
        assertEquals(42, shownLevel((ImageView) overlay.findViewById(R.id.bv_battery)));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.bv_battery_status).getVisibility());

        TestSupport.swipe(overlay, 10, 300, 600);
        assertNull("a swipe removes it", overlay());

        main.findViewById(R.id.charging_lin).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        runServiceStarts();
        assertNull("switched off: nothing shows", overlay());
    }

    @Test
    public void theNotificationShowsTheTimeLeftAndOpensTheCleanerAndTheThemes() throws Exception {
        // The notification setting is written under its raw preference key, then one round of
        // starts posts notification 101.
        Preference.getPrefs().edit().putBoolean("notifiaction_setss_", true).apply();
        runServiceStarts();

        android.app.Notification notification = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        View shown = notification.contentView.apply(app, null);
        assertEquals(app.getString(R.string.battery_charging), ((TextView) shown.findViewById(R.id.electricity)).getText().toString());
        assertEquals("0", ((TextView) shown.findViewById(R.id.hour)).getText().toString());
        assertEquals("58", ((TextView) shown.findViewById(R.id.minute)).getText().toString());

        shown.findViewById(R.id.pro).performClick();
        Intent cleaner = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cleaner.getComponent().getClassName());

        shown.findViewById(R.id.nitifaction_theme).performClick();
        Intent themes = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), app.getPackageManager().resolveActivity(themes, 0).activityInfo.name);
        // The theme intent lands on TabMainActivity with page 2 of its pager selected.
        assertEquals(2, ((ViewPager) screens.start(themes).findViewById(R.id.tab_viewpager)).getCurrentItem());
    }

    @Test
    public void powerWhileAnotherAppIsInFrontShowsNothing() throws Exception {
        Preference.setBatterySetting(true);
        runServiceStarts();
        TestSupport.toFront("com.example.game");

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        runServiceStarts();

        assertNull(overlay());
    }

    @Test
    public void theScreenComingOnWhileChargingShowsItOnlyWithTheSetting() throws Exception {
        // The screen-on broadcast shows the overlay only after setBatterySetting(true); with false
        // it shows nothing even though the device is charging.
        Preference.setBatterySetting(false);
        runServiceStarts();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        runServiceStarts();
        assertNull(overlay());

        Preference.setBatterySetting(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        runServiceStarts();
        assertNotNull(overlay());
    }

    @Test
    public void aShortDragSlidesBackAndAFastFlingDismisses() throws Exception {
        // Tapping menu_fake_battery on the lock tab both enables the setting and shows the overlay
        // without a power event.
        screens.unlockToTab(R.id.id_tab_suotu).findViewById(R.id.menu_fake_battery).performClick();
        runServiceStarts();
        assertTrue("the menu tile turns the setting on", Preference.isBatterySetting());
        View overlay = overlay();
        assertNotNull("the menu tile shows the screen at once", overlay);

        // The first swipe, which the test name calls a short drag, leaves the overlay up after one
        // second, with its animated view back at translation 0. The second swipe, a fast fling,
        // removes it.
        TestSupport.swipe(overlay, 10, 100, 2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(overlay());
        assertEquals(0f, overlay.findViewById(R.id.bv_animate_view).getTranslationX(), 0.01f);

        TestSupport.swipe(overlay, 10, 100, 50);
        assertNull(overlay());
    }

    @Test
    public void stoppingTheServiceTakesTheScreenDownAndReleasesItsReceivers() throws Exception {
        runServiceStarts();
        BatteryService.showOverlay(app, true);
        runServiceStarts();
        assertNotNull(overlay());

        // Destroying the service must remove the overlay and unregister its battery-changed and
        // time-tick receivers. The field is cleared so tearDown does not destroy the service
        // again.
        service.destroy();
        service = null;

        assertNull(overlay());
        assertTrue(Shadows.shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
        assertTrue(Shadows.shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    /** Hands the service the start requests the app made, as the system would. */
    private void runServiceStarts() throws InterruptedException {
        // settle runs before draining so that start requests from earlier actions are queued, and
        // again after so the service's own work is done.
        TestSupport.settle();
        // Drains the queue: the first intent builds and creates the service, then each intent gets
        // onStartCommand with flags 0 and start id 1.
        for (Intent start; (start = TestSupport.startedService(BatteryService.class)) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(BatteryService.class, start).create();
            }
            service.withIntent(start).startCommand(0, 1);
        }
        TestSupport.settle();
    }

    private View overlay() {
        // Returns the first window that contains battery_bac, or null when the charging screen is
        // not shown.
        for (View view : TestSupport.windows()) {
            if (view.findViewById(R.id.battery_bac) != null) {
                return view;
            }
        }
        return null;
    }

    /** The level the battery picture is filled to: its fill over the inside of its outline. */
    private static int shownLevel(ImageView battery) {
        final List<RectF> rects = new ArrayList<>();
        // A Canvas subclass records both drawRect overloads, copying each rect because the
        // drawable may reuse its RectF; other draw calls are not recorded.
        battery.getDrawable().draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                rects.add(new RectF(rect));
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
            }
        });
        // Relies on the drawable drawing at least three rects, the second being the outline and
        // the third the fill.
        RectF body = rects.get(1);
        RectF fill = rects.get(2);
        // The stroke is taken as the gap between the outline and fill bottoms, and is removed at
        // top and bottom to get the inside height.
        float stroke = body.bottom - fill.bottom;
        // Example: an outline 110 high with the fill bottom 5 above its bottom gives stroke 5 and
        // an inside height of 100, so a fill 42 high returns 42.
        return Math.round(100 * fill.height() / (body.height() - 2 * stroke));
    }
}
