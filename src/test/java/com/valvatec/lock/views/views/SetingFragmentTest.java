/*
 * Checks the settings tab of TabMainActivity. It covers switches kept across closing every screen
 * and restarting storage, and their effect on the battery service, the charger broadcast and newly
 * installed apps. It also covers the lock frequency dialog, the colour dialog that recolours the
 * bars, and the rows that start other screens. Each test unlocks to the tab through the Screens
 * rule.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.battery.BatteryService;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.views.activities.AboutActivity;
import com.valvatec.lock.views.activities.SettingTwo;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * Returns the drawable resource id that the switch image at id, on the top screen, was created
     * from. This lets a test tell new_menu_open from new_menu_close.
     */
    private int switchImage(int id) {
        return shadowOf(((ImageView) screens.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesAreKeptAcrossARestartAndReachWhatReadsThem() throws Exception {
        Preference.setNewAppLockOn(false); // its default is on; the tap below turns it on
        TabMainActivity activity = screens.unlockToTab(R.id.id_tab_settings);
        TestSupport.click(activity.findViewById(R.id.newapp_install_lock));
        // After the restart this switch must show as open, and the charger broadcast must start a
        // service flagged _c_.
        TestSupport.click(activity.findViewById(R.id.charging_lin));
        // Cleared so that the start seen next is the one caused by the notification switch. That
        // switch must both start and stop BatteryService.
        shadowOf(app).clearStartedServices();
        TestSupport.click(activity.findViewById(R.id.notification_lin));
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), restart.getComponent().getClassName());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        screens.closeAll();
        TestSupport.restartStorage();

        // A fresh unlock after the restart must show the two switches turned on as open and the
        // notification switch as closed.
        screens.unlockToTab(R.id.id_tab_settings);
        assertEquals(R.drawable.new_menu_open, switchImage(R.id.newapp_install_lock_img));
        assertEquals(R.drawable.new_menu_open, switchImage(R.id.charging_Img));
        assertEquals(R.drawable.new_menu_close, switchImage(R.id.notification_Img));
        // the battery service runs without its notification now
        ServiceController<BatteryService> battery = Robolectric.buildService(BatteryService.class, restart).create();
        assertNull(shadowOf(battery.get()).getLastForegroundNotification());
        battery.destroy();
        // the charging screen answers the charger
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestSupport.settle();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("_c_", false));
        // a newly installed app is offered for locking
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        // The package is installed first so the package manager knows it. The service is then
        // created and handed one start command that carries the package name.
        ServiceController<ApplockService> lock = Robolectric.buildService(ApplockService.class,
                new Intent().putExtra("_work_", 1).putExtra("_pkg_", notes.packageName)).create().startCommand(0, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        lock.destroy();
    }

    @Test
    public void theLockFrequencyChosenIsKeptAndShownAgain() throws Exception {
        TabMainActivity activity = screens.unlockToTab(R.id.id_tab_settings);
        TestSupport.click(activity.findViewById(R.id.lock_ofen));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // On its first open in this test, the dialog has the first entry checked. Picking index 1
        // closes the dialog and stores brief slot 1, and reopening shows that entry checked.
        assertEquals(0, choices.getCheckedItemPosition());
        TestSupport.tapItem(choices, 1);
        TestSupport.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, Preference.getBriefSlot());

        TestSupport.click(activity.findViewById(R.id.lock_ofen));
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void theColourChosenRecoloursTheBarsAndStays() throws Exception {
        TabMainActivity activity = screens.unlockToTab(R.id.id_tab_settings);
        // theme_primary is the starting toolbar colour, and theme_primary_two is the one picked
        // below.
        int blue = activity.getResources().getColor(R.color.theme_primary);
        int grey = activity.getResources().getColor(R.color.theme_primary_two);
        assertEquals(blue, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        TestSupport.click(activity.findViewById(R.id.colorLin));
        // The red choice is hidden both before and after the restart.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.red).getVisibility());
        Dialog colours = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) colours.findViewById(R.id.custom)).getChildAt(0)).getChildAt(1).performClick();
        TestSupport.settle();

        assertFalse(colours.isShowing());
        assertEquals(grey, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(grey, activity.getWindow().getStatusBarColor());
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.navi);
        // The fourth child of the bottom bar is a tab whose second child is its title, and that
        // title must take the new colour too.
        assertEquals(grey, ((TextView) ((ViewGroup) bar.getChildAt(3)).getChildAt(1)).getCurrentTextColor());
        screens.closeAll();
        TestSupport.restartStorage();

        activity = screens.unlockToTab(R.id.id_tab_settings);
        // After every screen is closed and storage restarts, the chosen colour still comes back.
        assertEquals(grey, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.red).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        TabMainActivity activity = screens.unlockToTab(R.id.id_tab_settings);
        // startedBy gives the intent that tapping the view started. The saving-mode row opens the
        // system accessibility settings by action, not by class.
        assertEquals(SettingTwo.class.getName(),
                TestSupport.startedBy(activity.findViewById(R.id.finger_password)).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(),
                TestSupport.startedBy(activity.findViewById(R.id.about_us)).getComponent().getClassName());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, TestSupport.startedBy(activity.findViewById(R.id.saveModeLin)).getAction());
    }
}
