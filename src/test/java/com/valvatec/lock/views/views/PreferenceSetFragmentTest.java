/*
 * Drives SettingActivity through its preference rows. Switches and a frequency list are stored and
 * read back after storage restarts. Secret rows start the password setup in a given mode. The
 * other rows start share, store, about and update screens or change the language. The Screens rule
 * starts and closes activities, and only the update test starts the Server rule.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;

import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.AboutActivity;
import com.valvatec.lock.views.activities.SecurityQuestionActivity;
import com.valvatec.lock.views.activities.SettingActivity;
import com.valvatec.lock.views.activities.SetupPasswordActivity;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class PreferenceSetFragmentTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(false);

    /**
     * Finds a preference row by the title text it shows, resolved from the given string resource.
     */
    private static void tap(Activity settings, int title) {
        TestSupport.tapPreference(settings, settings.getString(title));
    }

    /**
     * Picks a row in the latest list dialog. It then runs the main looper so that work posted by
     * the choice is done before the asserts.
     */
    private static void choose(int item) {
        TestSupport.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchesAndTheLockFrequencyAreStoredAndShownAgain() throws Exception {
        // Colour type 3, stored before the screen starts, must colour the toolbar with
        // theme_primary_three.
        Preference.getPrefs().edit().putInt("app_color_type_", 3).apply();
        SettingActivity settings = screens.start(SettingActivity.class);
        assertEquals(settings.getResources().getColor(R.color.theme_primary_three),
                ((ColorDrawable) settings.findViewById(R.id.toolbar).getBackground()).getColor());
        tap(settings, R.string.random_keyboard);
        tap(settings, R.string.hide_path);
        tap(settings, R.string.setting_vibrate_feedback);
        tap(settings, R.string.lock_new_app);
        // This row opens a list. choose(2) picks its third entry, which is stored as brief slot 2
        // and later shown as the until-screen-off summary.
        tap(settings, R.string.lock_ofen_inf);
        choose(2);
        assertTrue(Preference.isKeyRecorded());
        assertTrue(Preference.isHideProfile());
        assertFalse(Preference.isVibrateEnabled());
        assertFalse(Preference.isIntruderAlert());
        assertEquals(2, Preference.getBriefSlot());
        // Closing every screen and restarting storage means the second half checks what was
        // stored.
        screens.closeAll();
        TestSupport.restartStorage();

        settings = screens.start(SettingActivity.class);
        // The four checkboxes, read by key, must show the same states that the four Preference
        // getters gave above.
        assertTrue(((CheckBoxPreference) TestSupport.preference(settings, "_setting_rkb_")).isChecked());
        assertTrue(((CheckBoxPreference) TestSupport.preference(settings, "_setting_php_")).isChecked());
        assertFalse(((CheckBoxPreference) TestSupport.preference(settings, "_setting_vfb_")).isChecked());
        assertFalse(((CheckBoxPreference) TestSupport.preference(settings, "_setting_lna_")).isChecked());
        assertEquals(settings.getString(R.string.until_screen_off), TestSupport.preference(settings, "_setting_bs_").getSummary());
    }

    @Test
    public void secretRowsOpenTheSetupInTheirMode() throws Exception {
        // Fake key 1 leaves the PIN row checked. Tapping that row must neither uncheck it nor
        // start anything.
        Preference.setFakeKey(1);
        SettingActivity settings = screens.start(SettingActivity.class);
        ShadowActivity shadow = shadowOf(settings);
        CheckBoxPreference pin = (CheckBoxPreference) TestSupport.preference(settings, "_setting_pw_");
        CheckBoxPreference pattern = (CheckBoxPreference) TestSupport.preference(settings, "_setting_p_");
        assertTrue(pin.isChecked());
        tap(settings, R.string.setting_digital_code);
        assertTrue("the secret in use can't be switched off", pin.isChecked());
        assertNull(shadow.getNextStartedActivity());

        // Parallel arrays: each row must start SetupPasswordActivity for a result. The mode extra
        // is 1 for resetting the password and 2 for both pattern rows.
        int[] rows = {R.string.setting_reset_password, R.string.setting_reset_pattern, R.string.use_pattern};
        int[] modes = {1, 2, 2};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            Intent setup = shadow.getNextStartedActivityForResult().intent;
            assertEquals(SetupPasswordActivity.class.getName(), setup.getComponent().getClassName());
            assertEquals(modes[i], setup.getIntExtra(Configure.prefKeys[0], 0));
            // After the use-pattern row, a cancelled setup must leave the pattern box unchecked
            // and the PIN box still checked.
            if (i == 2) {
                shadow.receiveResult(setup, Activity.RESULT_CANCELED, null);
                assertFalse(pattern.isChecked());
                assertTrue(pin.isChecked());
            }
        }
        tap(settings, R.string.setting_modify_SQ);
        assertEquals(SecurityQuestionActivity.class.getName(),
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void otherRowsShareRateInformUpdateAndChangeTheLanguage() throws Exception {
        server.start();
        SettingActivity settings = screens.start(SettingActivity.class);
        ShadowActivity shadow = shadowOf(settings);
        String store = "details?id=" + settings.getPackageName();
        tap(settings, R.string.help_share);
        // The share row starts a chooser, so the share intent itself sits in the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        tap(settings, R.string.sidebar_rate);
        assertEquals("market://" + store, shadow.getNextStartedActivity().getDataString());
        tap(settings, R.string.sidebar_about_us);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.string.sidebar_check_update);
        // The update dialog does not appear at once, so the test waits for it before pressing its
        // positive button.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        TestSupport.click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://" + store, shadow.getNextStartedActivity().getDataString());

        tap(settings, R.string.sidebar_language);
        // Choosing the second language marks the change and finishes the settings screen. It then
        // brings up TabMainActivity, titled with the settings string.
        choose(1);
        assertTrue(Preference.isLanguageChanged());
        assertTrue(settings.isFinishing());
        TabMainActivity main = screens.next(TabMainActivity.class);
        assertEquals(main.getString(R.string.setting), main.getSupportActionBar().getTitle());
    }
}
