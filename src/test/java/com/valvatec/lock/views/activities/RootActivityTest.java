/*
 * Drives the photo vault's side menu through Robolectric. Each menu entry must start a given
 * activity or intent, and the update check runs against the test server in three states: an offer,
 * the latest version, and no server. Uninstall protection is then taken through a cancelled
 * request, a grant and removal. Every test reaches the vault through openVault, which unlocks to
 * the menu tab and taps the photo tile. The second test restarts and then stops the server between
 * checks, so the order of its steps matters.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.DAM;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    /**
     * The rule's default reply is what the first update check gets, and it is what produces the
     * offer dialog mentioning three new themes.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);

    /** The vault the menu tab's photo tile opens, a screen with the side menu. */
    private PhotoVaultActivity openVault() throws Exception {
        // unlockToTab gives the screen showing the menu tab, and clicking its photo tile starts
        // the vault, which next() takes as the newly started activity.
        TestSupport.click(screens.unlockToTab(R.id.id_tab_suotu).findViewById(R.id.menu_lock_photo));
        return screens.next(PhotoVaultActivity.class);
    }

    @Test
    public void sideMenuItemsOpenTheirScreensAndShare() throws Exception {
        PhotoVaultActivity vault = openVault();
        // The two arrays are parallel: tapping items[i] must start the activity named at the same
        // index of screens, so both must change together.
        int[] items = {R.string.sidebar_settings, R.string.sidebar_about_us, R.string.sidebar_plugins, R.string.main_lock_video};
        // This local array hides the screens rule field for the rest of the method.
        Class<?>[] screens = {SettingActivity.class, AboutActivity.class, PluginActivity.class, MediaActivity.class};
        Intent started = null;
        for (int i = 0; i < items.length; i++) {
            assertTrue(TestSupport.sideMenu(vault, items[i]));
            // getNextStartedActivity consumes started intents one at a time, so each pass sees
            // only the intent its own tap produced; after the loop, started holds the video
            // entry's intent.
            started = shadowOf(vault).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Only the last intent, from the video entry, is checked for the boolean extra, and it
        // must be true.
        assertTrue("videos", started.getBooleanExtra("_cplva_ma_iv_", false));
        assertTrue(TestSupport.sideMenu(vault, R.string.help_share));
        // The share entry wraps its send intent in EXTRA_INTENT, as a chooser intent does, so the
        // inner intent is read out before checking its action.
        Intent share = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the store details query for this package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + vault.getPackageName()));
        // The false result shows the uninstall entry cannot be tapped while device admin has not
        // been granted.
        assertFalse("uninstall shows only while protected", TestSupport.sideMenu(vault, R.string.uninstall));

        // Back is a double press: the first press only shows the tap-twice toast and keeps the
        // activity, and the second finishes it.
        vault.onBackPressed();
        assertEquals(vault.getString(R.string.tap_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(vault.isFinishing());
        vault.onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionOrSaysItIsTheLatest() throws Exception {
        final PhotoVaultActivity vault = openVault();
        TestSupport.sideMenu(vault, R.string.sidebar_check_update);
        // The update check completes asynchronously, so the test polls until a dialog exists
        // rather than asserting at once.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("three new themes"));
        // The progress bar shown during the check must be hidden again once the offer dialog
        // appears.
        assertEquals(View.GONE, vault.findViewById(R.id.progressbar).getVisibility());
        TestSupport.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens the market details page for this package.
        assertEquals("market://details?id=" + vault.getPackageName(), shadowOf(vault).getNextStartedActivity().getDataString());

        // A reply with versionCode 1 is not newer than the installed build, so the app must report
        // that it is already the latest.
        server.start("{\"data\":{\"version\":{\"versionCode\":1,\"versionEdition\":\"1.0\",\"desc\":\"\"}}}");
        // Toasts are cleared so that the wait below counts only toasts from this check.
        ShadowToast.reset();
        TestSupport.sideMenu(vault, R.string.sidebar_check_update);
        TestSupport.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(vault.getString(R.string.is_latest_version), ShadowToast.getTextOfLatestToast());

        // With the server stopped the request fails, and the app falls back to the try-later
        // message.
        server.stop();
        ShadowToast.reset();
        TestSupport.sideMenu(vault, R.string.sidebar_check_update);
        // The wait is for a second toast, and showedToast searches every shown toast, so the
        // try-later text need not be the latest one.
        TestSupport.until(() -> ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.showedToast(vault.getString(R.string.try_later)));
        // The progress bar must also be hidden after a failed check.
        assertEquals(View.GONE, vault.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void uninstallProtectionIsAskedForShownAndLifted() throws Exception {
        PhotoVaultActivity vault = openVault();
        TestSupport.sideMenu(vault, R.string.sidebar_settings);
        SettingActivity settings = screens.next(SettingActivity.class);
        String protection = settings.getString(R.string.advanced_security);
        // The checkbox is found by its preference key, while the taps below find the same
        // preference by its title text.
        CheckBoxPreference box = (CheckBoxPreference) TestSupport.preference(settings, "_setting_as_");
        DevicePolicyManager dpm = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The request intent must name this admin component, built from DAM.
        ComponentName admin = new ComponentName(settings, DAM.class);

        TestSupport.tapPreference(settings, protection);
        // Tapping the protection preference starts the add-device-admin request for a result, and
        // the test answers it itself.
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A cancelled request shows the canceled toast and leaves the box unchecked.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.dev_admin_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());

        TestSupport.tapPreference(settings, protection);
        ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The admin is marked active in the shadow policy manager before RESULT_OK arrives, giving
        // the granted state that the success dialog and the checked box are asserted against.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        Dialog on = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dev_admin_actived),
                ((TextView) on.findViewById(android.R.id.message)).getText().toString());
        assertTrue(box.isChecked());
        on.dismiss();

        // A fresh vault is started from the old vault's intent, so its side menu is built while
        // protection is active; only then does the uninstall entry appear.
        vault = screens.start(vault.getIntent());
        assertTrue(TestSupport.sideMenu(vault, R.string.uninstall));
        // Confirming the uninstall dialog must deactivate the admin and start a package delete
        // request for a result.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + vault.getPackageName(), delete.getDataString());
        // Once the main looper idles, the uninstall entry is gone again because protection was
        // lifted.
        ShadowLooper.idleMainLooper();
        assertFalse(TestSupport.sideMenu(vault, R.string.uninstall));
    }
}
