/*
 * Tests how the app lock secret is set and changed through SetupPasswordActivity and the lock
 * options on SettingTwo. setUp gives every test a stored pattern in config slot 2 and an empty
 * slot 1. The tests read these slots back with Preference.getConfigValue: in this file, slot 1
 * holds the digit PIN and slot 2 the pattern. Helpers open setup either directly by mode or
 * through the settings reset dialog. The Haptics shadow counts haptic feedback, so the vibrate
 * option can be checked.
 */
package com.valvatec.lock.views.activities;

import static com.valvatec.lock.TestSupport.click;
import static com.valvatec.lock.TestSupport.drawPattern;
import static com.valvatec.lock.TestSupport.typeDigits;
import static com.valvatec.lock.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemVibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemVibrator;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SetupPasswordActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /** A user past the first run whose lock is the pattern 1-4-7-8. */
    @Before
    public void setUp() {
        // Slot 1 is cleared so no PIN sits beside the pattern; tests that need a PIN store one
        // themselves.
        TestSupport.setSecret(2, "1478");
        Preference.setConfigValue(1, "");
    }

    @Test
    public void newSecretUnlocksTheLockAndTheOldOneDoesNot() throws Exception {
        // Choice 0 in the reset dialog opens PIN setup. The PIN is typed and confirmed with ok,
        // then typed again, and the second matching entry finishes setup without another ok.
        Activity setup = resetFromSettings(screens.unlockToMain(), 0);
        typeDigits(setup, "2580");
        click(setup.findViewById(R.id.ok));
        typeDigits(setup, "2580");
        assertTrue(setup.isFinishing());

        Activity lock = screens.launch();
        // The next lock screen has no pattern view, which shows the new PIN replaced the pattern
        // as the lock.
        assertNull(lock.findViewById(R.id.lpv_lock));
        // Typing the PIN unlocks to the main screen, which screens.next takes as the start of the
        // second reset.
        typeDigits(lock, "2580");
        setup = resetFromSettings(screens.next(TabMainActivity.class), 1);
        // Pattern setup takes the same 3-5-7 pattern twice, and the second matching draw finishes
        // the screen.
        drawPattern(setup.findViewById(R.id.lpv_lock), true, 3, 5, 7);
        drawPattern(setup.findViewById(R.id.lpv_lock), true, 3, 5, 7);
        assertTrue(setup.isFinishing());

        lock = screens.launch();
        drawPattern(lock.findViewById(R.id.lpv_lock), true, 1, 4, 7, 8);
        // The old pattern must start nothing and leave the lock screen open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        drawPattern(lock.findViewById(R.id.lpv_lock), true, 3, 5, 7);
        // next() takes the main screen that the new pattern starts.
        screens.next(TabMainActivity.class);
    }

    @Test
    @Config(shadows = Haptics.class)
    public void lockOptionsChangeTheLockScreen() throws Exception {
        // These three preferences give the toggles below a known starting point.
        Preference.setHideProfile(false);
        Preference.setKeyRecorded(false);
        Preference.setVibrateEnabled(true);
        Activity settings = screens.start(SettingTwo.class);
        // The fingerprint row is expected to be hidden in this test environment.
        assertEquals(View.GONE, settings.findViewById(R.id.finger_layout).getVisibility());
        // The count is reset before each measurement because pathLines draws on a new lock screen,
        // and that drawing gives the feedback being counted.
        Haptics.count = 0;
        assertTrue(pathLines() > 0);
        assertTrue(Haptics.count > 0);
        // Tapping hide_path and input_feedback turns both options off, so the second measurement
        // must draw no path lines and give no feedback.
        click(settings.findViewById(R.id.hide_path));
        click(settings.findViewById(R.id.input_feedback));
        Haptics.count = 0;
        assertEquals(0, pathLines());
        assertEquals(0, Haptics.count);

        // A PIN in slot 1 with fake key 1 makes the next launch show a keypad, whose buttons
        // keys() reads in layout order.
        Preference.setConfigValue(1, "2580");
        Preference.setFakeKey(1);
        Activity lock = screens.launch();
        // With random keys off, the buttons read 1 to 9 and then 0.
        assertEquals("1234567890", keys(lock));
        typeDigits(lock, "2");
        // Feedback is still off, so the keypress adds nothing to the count.
        assertEquals(0, Haptics.count);
        // Random keys and feedback are switched on from the settings screen, which is still open;
        // they take effect on the next lock launched.
        click(settings.findViewById(R.id.random_keydom));
        click(settings.findViewById(R.id.input_feedback));
        lock = screens.launch();
        assertNotEquals("1234567890", keys(lock));
        typeDigits(lock, "2580");
        // Each of the four typed digits gives one haptic feedback, so the count goes from 0 to 4.
        assertEquals(4, Haptics.count);
        screens.next(TabMainActivity.class);
    }

    @Test
    public void patternSetupRefusesShortAndDifferingPatterns() throws Exception {
        Activity setup = setup(2);
        TextView tip = (TextView) setup.findViewById(R.id.tip);
        View pattern = setup.findViewById(R.id.lpv_lock);
        // A two-dot pattern is refused with pattern_too_small, while three dots are accepted
        // below.
        drawPattern(pattern, true, 1, 2);
        assertEquals(text(R.string.pattern_too_small), tip.getText().toString());
        // Idling 700 ms lets the delayed reset after the error run before the next draw.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        drawPattern(pattern, true, 1, 2, 3);
        assertEquals(text(R.string.draw_graphical_passwd_again), tip.getText().toString());
        drawPattern(pattern, true, 4, 5, 6);
        assertEquals(text(R.string.passwd_not_match), tip.getText().toString());
        // The differing second draw is refused, and the stored pattern stays 1478.
        assertEquals("1478", Preference.getConfigValue(2));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // After the delay the tip asks for the second draw again and keeps the first pattern 123,
        // so drawing 123 once more finishes setup and saves "123".
        assertEquals(text(R.string.draw_graphical_passwd_again), tip.getText().toString());
        drawPattern(pattern, true, 1, 2, 3);
        assertTrue(setup.isFinishing());
        assertEquals("123", Preference.getConfigValue(2));
    }

    @Test
    public void pinSetupRefusesEmptyAndDifferingEntries() throws Exception {
        Activity setup = setup(1);
        // Pressing ok with nothing typed shows the empty-password toast.
        click(setup.findViewById(R.id.ok));
        assertEquals(text(R.string.passwd_empty), ShadowToast.getTextOfLatestToast());
        typeDigits(setup, "12");
        click(setup.findViewById(R.id.ok));
        // The first entry 12 was confirmed, so typing 13 is a mismatch: the screen stays open and
        // slot 1 stays empty.
        typeDigits(setup, "13");
        assertFalse(setup.isFinishing());
        assertEquals("", Preference.getConfigValue(1));

        // Cancel returns to the first entry step, titled set_pass, where the ok button turns into
        // a switch to pattern input.
        click(setup.findViewById(R.id.passwd_cancel));
        assertEquals(text(R.string.set_pass), ((TextView) setup.findViewById(R.id.title)).getText().toString());
        Button ok = (Button) setup.findViewById(R.id.ok);
        assertTrue(ok.isShown());
        assertEquals(text(R.string.use_pattern), ok.getText().toString());
        click(setup.findViewById(R.id.ok));
        assertTrue(setup.findViewById(R.id.lpv_lock).isShown());
    }

    @Test
    public void backFromSetupKeepsAWorkingLock() throws Exception {
        // No pattern is stored but PIN 2580 is, so leaving pattern setup must fall back to the
        // working PIN lock.
        Preference.setConfigValue(2, "");
        Preference.setConfigValue(1, "2580");
        Preference.setFakeKey(1);
        Activity setup = setup(2);
        // The first back moves from pattern setup to the PIN entry dots instead of closing the
        // screen.
        click(setup.findViewById(R.id.back));
        assertFalse(setup.isFinishing());
        assertTrue(setup.findViewById(R.id.passwd_dot_id).isShown());
        // The second back closes setup, and fake key 1 is unchanged.
        click(setup.findViewById(R.id.back));
        assertTrue(setup.isFinishing());
        assertEquals(1, Preference.getFakeKey());
    }

    /**
     * Passes mode under the first preference key name; in these tests mode 1 gives PIN entry and
     * mode 2 gives pattern drawing.
     */
    private Activity setup(int mode) throws Exception {
        return screens.start(new Intent(RuntimeEnvironment.getApplication(), SetupPasswordActivity.class)
                .putExtra(Configure.prefKeys[0], mode));
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** From the main screen: settings tab, password settings, reset, PIN (0) or pattern (1). */
    private Activity resetFromSettings(Activity main, int choice) throws Exception {
        click(main.findViewById(R.id.id_tab_settings));
        click(main.findViewById(R.id.finger_password));
        click(screens.next(SettingTwo.class).findViewById(R.id.reset_password));
        // choice is the row tapped in the reset dialog's list.
        TestSupport.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), choice);
        return screens.next(SetupPasswordActivity.class);
    }

    /** Lines of the path drawn on a new lock screen while the finger is between its first two dots. */
    private int pathLines() throws Exception {
        View view = screens.launch().findViewById(R.id.lpv_lock);
        // Passing false leaves the finger down, so the view is captured in the middle of the
        // gesture.
        drawPattern(view, false, 1, 2);
        // The view is drawn onto an offscreen bitmap, and the shadow canvas counts drawLine calls;
        // the count is zero when the path is hidden.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    private static String keys(Activity lock) {
        StringBuilder s = new StringBuilder();
        // The text of every button in the lock window is joined in view order, which gives the
        // keypad's digit sequence.
        for (Button b : views(lock.getWindow().getDecorView(), Button.class)) s.append(b.getText());
        return s.toString();
    }

    /** Counts the haptic feedback the app's views give (through the system vibrator). */
    @Implements(value = SystemVibrator.class, isInAndroidSdk = false)
    public static class Haptics extends ShadowSystemVibrator {
        /**
         * Static, so the shadow instance and the test share the same counter; tests reset it
         * before each measurement.
         */
        static int count;

        @Implementation
        protected void performHapticFeedback(int effect, boolean always, String reason, boolean fromIme) {
            // Every feedback request adds one, whatever its effect or flags.
            count++;
        }
    }
}
