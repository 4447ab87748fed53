package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.preference.PreferenceFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.DAM;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<ActivityController<?>> shown = new ArrayList<>();
    private DataServer server;

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : shown) {
            controller.destroy();
        }
        System.clearProperty("applock.server");
        if (server != null) {
            server.stop();
        }
    }

    /** The vault the menu tab's photo tile opens, a screen with the side menu. */
    private PhotoVaultActivity openVault() throws Exception {
        ActivityController<TabMainActivity> main = TestSupport.openMainScreen();
        shown.add(main);
        ((ViewGroup) main.get().findViewById(R.id.navi)).getChildAt(1).performClick();
        TestSupport.settle();
        TestSupport.click(main.get().findViewById(R.id.menu_lock_photo));
        return show(TestSupport.follow(main.get(), PhotoVaultActivity.class));
    }

    private <T extends Activity> T show(ActivityController<T> controller) {
        shown.add(controller);
        return controller.get();
    }

    /** Opens the side menu and taps the item with this title; false when the menu doesn't show it. */
    private boolean pick(Activity screen, int title) {
        ((DrawerLayout) screen.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START);
        ShadowLooper.idleMainLooper();
        View item = TestSupport.find(screen.findViewById(R.id.nav_view), null, screen.getString(title));
        if (item != null) {
            TestSupport.click((View) item.getParent());
        }
        return item != null;
    }

    @Test
    public void sideMenuItemsOpenTheirScreensAndShare() throws Exception {
        PhotoVaultActivity vault = openVault();
        int[] items = {R.string.sidebar_settings, R.string.sidebar_about_us, R.string.sidebar_plugins, R.string.main_lock_video};
        Class<?>[] screens = {SettingActivity.class, AboutActivity.class, PluginActivity.class, MediaActivity.class};
        Intent started = null;
        for (int i = 0; i < items.length; i++) {
            assertTrue(pick(vault, items[i]));
            started = shadowOf(vault).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertTrue("videos", started.getBooleanExtra("_cplva_ma_iv_", false));
        assertTrue(pick(vault, R.string.help_share));
        Intent share = shadowOf(vault).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + vault.getPackageName()));
        assertFalse("uninstall shows only while protected", pick(vault, R.string.uninstall));

        vault.onBackPressed();
        assertEquals(vault.getString(R.string.tap_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(vault.isFinishing());
        vault.onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionOrSaysItIsTheLatest() throws Exception {
        server = DataServer.start();
        System.setProperty("applock.server", server.baseUrl());
        final PhotoVaultActivity vault = openVault();
        pick(vault, R.string.sidebar_check_update);
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("three new themes"));
        assertEquals(View.GONE, vault.findViewById(R.id.progressbar).getVisibility());
        TestSupport.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=" + vault.getPackageName(), shadowOf(vault).getNextStartedActivity().getDataString());

        File same = folder.newFile("data.json");
        Files.write(same.toPath(), "{\"data\":{\"version\":{\"versionCode\":1,\"versionEdition\":\"1.0\",\"desc\":\"\"}}}".getBytes("UTF-8"));
        server.stop();
        server = DataServer.start(0, same, folder.getRoot());
        System.setProperty("applock.server", server.baseUrl());
        ShadowToast.reset();
        pick(vault, R.string.sidebar_check_update);
        TestSupport.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(vault.getString(R.string.is_latest_version), ShadowToast.getTextOfLatestToast());

        server.stop();
        server = null;
        ShadowToast.reset();
        pick(vault, R.string.sidebar_check_update);
        TestSupport.until(() -> ShadowToast.shownToastCount() > 1);
        assertTrue(ShadowToast.showedToast(vault.getString(R.string.try_later)));
        assertEquals(View.GONE, vault.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void uninstallProtectionIsAskedForShownAndLifted() throws Exception {
        PhotoVaultActivity vault = openVault();
        pick(vault, R.string.sidebar_settings);
        SettingActivity settings = show(TestSupport.follow(vault, SettingActivity.class));
        String protection = settings.getString(R.string.advanced_security);
        CheckBoxPreference box = (CheckBoxPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.fragment_container)).findPreference("_setting_as_");
        DevicePolicyManager dpm = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(settings, DAM.class);

        TestSupport.tapPreference(settings, protection);
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.dev_admin_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(box.isChecked());

        TestSupport.tapPreference(settings, protection);
        ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        Dialog on = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dev_admin_actived),
                ((TextView) on.findViewById(android.R.id.message)).getText().toString());
        assertTrue(box.isChecked());
        on.dismiss();

        vault = show(Robolectric.buildActivity(PhotoVaultActivity.class, vault.getIntent()).setup());
        assertTrue(pick(vault, R.string.uninstall));
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(vault).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + vault.getPackageName(), delete.getDataString());
        ShadowLooper.idleMainLooper();
        assertNull(TestSupport.find(vault.findViewById(R.id.nav_view), null, vault.getString(R.string.uninstall)));
    }
}
