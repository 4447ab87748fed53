package com.valvatec.lock.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityEvent;

import com.valvatec.data.Preference;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.lock.views.views.WidgetContainer;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import org.simple.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

/** The lock service puts the lock over a locked app brought to the front, and only over it. */
@RunWith(RobolectricTestRunner.class)
public class ApplockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ApplockService> service;

    @Before
    public void lockWhatsApp() throws Exception {
        Preference.setConfigValue(2, "1236");
        Preference.setFakeKey(2);
        Preference.fakeInt.setValue(0);
        TestSupport.installApp("com.whatsapp", "WhatsApp", false);
        TestSupport.installApp("com.example.notes", "Notes", false);
        ModeAPI.getInstance().getActiveMode().getLockedApps().put("com.whatsapp", true);
        service = Robolectric.buildService(ApplockService.class, startedService()).create();
    }

    @After
    public void stop() {
        service.destroy();
        if (overlay() != null) {
            UnlockView.instance.reset();
        }
        EventBus.getDefault().unregister(UnlockView.instance);
    }

    /** The next service the app started, which must be the lock service. */
    private Intent startedService() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("lock service not started", intent);
        } while (!ApplockService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Adds the usage event the system gives when the app comes to the front, and lets the service poll. */
    private void toFront(String pkg) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // the service asks for the events up to the wall clock's now, which the looper does not move
        Thread.sleep(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static WidgetContainer overlay() {
        ShadowLooper.idleMainLooper();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof WidgetContainer && view.isAttachedToWindow()) {
                return (WidgetContainer) view;
            }
        }
        return null;
    }

    private static void unlock(int... cells) {
        TestSupport.drawPattern(overlay().findViewById(R.id.lpv_lock), cells);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aLockedAppInFrontGetsTheLockUntilTheRightPattern() throws Exception {
        toFront("com.example.notes");
        assertNull(overlay());
        toFront("com.whatsapp");
        assertNotNull(overlay());
        unlock(1, 2, 3);
        assertNotNull(overlay());
        unlock(1, 2, 3, 6);
        assertNull(overlay());

        toFront("com.example.notes");
        toFront("com.whatsapp");
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anAccessibilityEventHandsTheAppInFrontOn() throws Exception {
        AccessibilityService watcher = Robolectric.setupService(AccessibilityService.class);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.whatsapp");
        watcher.onAccessibilityEvent(event);
        service.withIntent(startedService()).startCommand(0, 2);
        assertNotNull(overlay());
    }

    @Test
    public void fiveMinutesKeepAnUnlockedAppOpen() throws Exception {
        Preference.setBriefSlot(1);
        toFront("com.whatsapp");
        unlock(1, 2, 3, 6);
        toFront("com.example.notes");
        toFront("com.whatsapp");
        assertNull(overlay());
        toFront("com.example.notes");
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        toFront("com.whatsapp");
        assertNotNull(overlay());
    }

    @Test
    public void untilScreenOffKeepsAnUnlockedAppOpenUntilTheScreenGoesOff() throws Exception {
        Preference.setBriefSlot(2);
        toFront("com.whatsapp");
        unlock(1, 2, 3, 6);
        toFront("com.example.notes");
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        toFront("com.whatsapp");
        assertNull(overlay());

        toFront("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        service.withIntent(startedService()).startCommand(0, 3);
        toFront("com.whatsapp");
        assertNotNull(overlay());
    }

    @Test
    public void aStoppedLockScreenDoesNotOpenTheAppWhenTheOverlayUnlocks() throws Exception {
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PatternActivity> lock = Robolectric.buildActivity(PatternActivity.class, launch).setup();
        TestSupport.settle();
        lock.pause().stop();

        toFront("com.whatsapp");
        unlock(1, 2, 3, 6);
        assertNull(overlay());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.get().isFinishing());
        lock.destroy();
    }

    private void added(String pkg, boolean replacing) {
        // Robolectric's manifest receivers leave out the filter's <data>, so the system's broadcast
        // is handed to the receivers the manifest names for its action
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
            receiver.onReceive(app, added);
        }
    }

    private void install(String pkg, String label) throws Exception {
        TestSupport.installApp(pkg, label, false);
        added(pkg, false);
        service.withIntent(startedService()).startCommand(0, 4);
    }

    @Test
    public void aNewAppIsOfferedForLockingAndTheAnswerKept() throws Exception {
        // on as the settings screen and the old data import keep it
        Preference.setIntruderAlert(true);
        install("com.example.game", "Game");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(TestSupport.findText(offer.getWindow().getDecorView(), app.getString(R.string.ask_lock_new, "Game")));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        assertTrue(Preference.isLockedApp(app, "com.example.game"));
    }

    @Test
    public void noneIsOfferedWithTheSettingOff() throws Exception {
        // off as the settings tab keeps it
        Preference.setNewAppLockOn(false);
        install("com.example.game", "Game");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUpdateOrALockThemeIsNotOffered() throws Exception {
        Preference.setNewAppLockOn(true);
        added("com.whatsapp", true);
        TestSupport.installApp("com.example.theme", "Theme", false);
        ComponentName theme = new ComponentName("com.example.theme", "com.example.theme.Apply");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(theme, new IntentFilter("lock.intent.action.LOCK_THEME"));
        added("com.example.theme", false);
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(started.getComponent().getClassName().equals(ApplockService.class.getName()));
        }
    }
}
