/*
 * Checks the lock service against a simulated foreground app. The LockedChat rule supplies the
 * application, a locked chat app (CHAT), the service controller and the lock screen. toFront
 * reports a package as the one in front, and overlay() returns the lock view over it, or null when
 * none shows. "Notes" is installed unlocked before each test, as the app the user switches to.
 * Pattern 1-2-3-6 unlocks; 1-2-3 is rejected. Later tests cover how long an unlock lasts (brief
 * slots 1 and 2), accessibility events, and the new-app offer that package broadcasts trigger.
 */
package com.valvatec.lock.misc;

import static com.valvatec.lock.TestSupport.overlay;
import static com.valvatec.lock.TestSupport.toFront;
import static com.valvatec.lock.views.activities.LockedChat.CHAT;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.valvatec.data.Preference;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.LockedChat;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The lock service puts the lock over a locked app brought to the front, and only over it. */
@RunWith(RobolectricTestRunner.class)
public class ApplockServiceTest {
    @Rule
    public final LockedChat chat = new LockedChat();
    private final Application app = chat.app;

    @Before
    public void installNotes() {
        TestSupport.installApp("com.example.notes", "Notes", false);
    }

    /**
     * Idling the main looper for a second lets work that drawing a pattern posts with a delay run
     * before the caller checks the overlay.
     */
    private static void unlock(int... cells) throws InterruptedException {
        TestSupport.drawPattern(overlay(), true, cells);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aLockedAppInFrontGetsTheLockUntilTheRightPattern() throws Exception {
        // An app that is not locked gets no overlay.
        toFront("com.example.notes");
        assertNull(overlay());
        toFront(CHAT);
        assertNotNull(overlay());
        // the app's own screens, such as the intruder list a notification opens, stay behind it
        toFront(app.getPackageName());
        assertNotNull(overlay());
        unlock(1, 2, 3);
        // A wrong pattern leaves the lock in place.
        assertNotNull(overlay());
        unlock(1, 2, 3, 6);
        assertNull(overlay());

        toFront("com.example.notes");
        toFront(CHAT);
        // Back on the overlay removes it and sends the user to the home screen rather than into
        // the locked app.
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anAccessibilityEventHandsTheAppInFrontOn() throws Exception {
        AccessibilityService watcher = Robolectric.setupService(AccessibilityService.class);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(CHAT);
        // The watcher turns the event into a service start. Delivering that intent is what puts
        // the lock over CHAT.
        watcher.onAccessibilityEvent(event);
        chat.service.withIntent(chat.startedService()).startCommand(0, 2);
        assertNotNull(overlay());
    }

    @Test
    public void fiveMinutesKeepAnUnlockedAppOpen() throws Exception {
        // Slot 1 keeps an unlocked app open for five minutes. Coming back right away shows no
        // lock, but after five idle minutes the lock shows again.
        Preference.setBriefSlot(1);
        toFront(CHAT);
        unlock(1, 2, 3, 6);
        toFront("com.example.notes");
        toFront(CHAT);
        assertNull(overlay());
        toFront("com.example.notes");
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        toFront(CHAT);
        assertNotNull(overlay());
    }

    @Test
    public void untilScreenOffKeepsAnUnlockedAppOpenUntilTheScreenGoesOff() throws Exception {
        // Slot 2 lasts until the screen goes off. Ten minutes later the app is still open, but
        // once the screen-off broadcast reaches the service it locks again.
        Preference.setBriefSlot(2);
        toFront(CHAT);
        unlock(1, 2, 3, 6);
        toFront("com.example.notes");
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        toFront(CHAT);
        assertNull(overlay());

        toFront("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The screen-off receiver starts the service; this start command delivers that intent.
        chat.service.withIntent(chat.startedService()).startCommand(0, 3);
        toFront(CHAT);
        assertNotNull(overlay());
    }

    @Test
    public void aStoppedLockScreenDoesNotOpenTheAppWhenTheOverlayUnlocks() throws Exception {
        // A lock screen already launched and then stopped sits behind the overlay. Unlocking the
        // overlay must neither start an activity nor finish that screen.
        Activity lock = chat.launch();
        chat.topController().pause().stop();

        toFront(CHAT);
        unlock(1, 2, 3, 6);
        assertNull(overlay());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    private void added(String pkg, boolean replacing) {
        // Robolectric's manifest receivers leave out the filter's <data>, so the system's broadcast
        // is handed to the receivers the manifest names for its action
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing);
        // Every receiver registered for the action gets the intent that carries the package URI
        // and the replacing flag.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED))) {
            receiver.onReceive(app, added);
        }
    }

    private void install(String pkg, String label) throws Exception {
        TestSupport.installApp(pkg, label, false);
        added(pkg, false);
        // Delivers the service start that the receiver requested, which is where any offer dialog
        // is built.
        chat.service.withIntent(chat.startedService()).startCommand(0, 4);
    }

    @Test
    public void aNewAppIsOfferedForLockingAndTheAnswerKept() throws Exception {
        // on as the settings screen and the old data import keep it
        Preference.setIntruderAlert(true);
        install("com.example.game", "Game");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertNotNull(TestSupport.findText(offer.getWindow().getDecorView(), app.getString(R.string.ask_lock_new, "Game")));
        // Accepting the offer locks the app in the active mode. The restart below proves it was
        // written to storage, not only held in memory.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        assertTrue(ModeAPI.getInstance().getActiveMode().getLockedApps().containsKey("com.example.game"));
    }

    @Test
    public void noneIsOfferedWithTheSettingOff() throws Exception {
        // off as the settings tab keeps it
        Preference.setNewAppLockOn(false);
        install("com.example.game", "Game");
        // With the setting off, no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUpdateOrALockThemeIsNotOffered() throws Exception {
        Preference.setNewAppLockOn(true);
        // An update of an installed app comes with the replacing flag set.
        added(CHAT, true);
        TestSupport.installApp("com.example.theme", "Theme", false);
        // An app with an activity for the lock-theme action counts as a theme, not an app to lock.
        TestSupport.addActivity("com.example.theme", ".Apply", "lock.intent.action.LOCK_THEME");
        added("com.example.theme", false);
        // Neither broadcast starts the service, so no offer can appear.
        assertNull(TestSupport.startedService(ApplockService.class));
    }
}
