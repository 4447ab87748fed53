/*
 * Tests of the plugin list, fed by a test server and the package manager. Each test first pulls
 * the server's two plugins, Cleaner Plus and Battery Guard, then installs some of them. Rows are
 * found by name. Their launch, uninstall and download buttons are checked through the intents they
 * start and through component states. NoRightOverOtherApps stands for a phone that refuses changes
 * to other apps' components, and a hidden plugin must still be listed once as installed. A package
 * with no activity keeps its launch button, but tapping it starts nothing.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
    static final String CLEANER = "com.example.plugin.cleaner", BATTERY = "com.example.plugin.battery";
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);

    /** The row showing the named plugin. */
    static View row(ListView list, String name) {
        // Measures and lays the list out at 1000×3000 so that it builds every row before they are
        // searched by their name label; a missing name fails with AssertionError.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void theServersPluginsAreListedWithIconsAndTheirButtonsAct() throws Exception {
        TestSupport.serverUpdate();
        TestSupport.installApp(CLEANER, "Cleaner", false);
        TestSupport.installApp(BATTERY, "Battery", false);
        TestSupport.sideMenu(screens.start(NewThemeActivity.class), R.string.sidebar_plugins);
        PluginActivity a = screens.next(PluginActivity.class);
        ListView list = a.pluginListView;
        // One row for each of the server's two plugins.
        assertEquals(2, list.getAdapter().getCount());
        View cleaner = row(list, "Cleaner Plus");
        assertEquals("Frees memory with one tap", ((TextView) cleaner.findViewById(R.id.desc)).getText().toString());
        assertNotNull(((ImageView) cleaner.findViewById(R.id.icon)).getDrawable());
        // Cleaner is installed, so its download button is hidden.
        assertEquals(View.GONE, cleaner.findViewById(R.id.download).getVisibility());

        // A visible plugin starts its own MainActivity.
        assertEquals(new ComponentName(CLEANER, CLEANER + ".MainActivity"), TestSupport.startedBy(cleaner.findViewById(R.id.launch)).getComponent());
        // a plugin the server marks hidden has its own entry turned off and is started by the plugin action
        Intent battery = TestSupport.startedBy(row(list, "Battery Guard").findViewById(R.id.launch));
        assertEquals("com.valvatec.intent.pluginStart", battery.getAction());
        assertEquals(BATTERY, battery.getPackage());
        // Launching the hidden plugin has left its own MainActivity entry disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, a.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(BATTERY, BATTERY + ".MainActivity")));

        Intent uninstall = TestSupport.startedBy(cleaner.findViewById(R.id.uninstall));
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall asks the system to delete the package, with a package: URI.
        assertEquals("package:" + CLEANER, uninstall.getDataString());
        // The shadow removes the package, as an uninstaller would, before the result is delivered.
        shadowOf(a.getPackageManager()).deletePackage(CLEANER);
        // The uninstall intent was started for a result. The reply is OK only if the request set
        // EXTRA_RETURN_RESULT, and canceled otherwise.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // the uninstaller tells its outcome only when the request asks for it
        shadowOf(a).receiveResult(request.intent, request.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false)
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);

        // The row is found again after the list refreshes; Cleaner now offers a store link
        // instead.
        cleaner = row(list, "Cleaner Plus");
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.download).getVisibility());
        assertEquals("market://details?id=" + CLEANER, TestSupport.startedBy(cleaner.findViewById(R.id.download)).getDataString());
    }

    /** A phone that refuses the app changes to the components of other packages. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class NoRightOverOtherApps extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected void setComponentEnabledSetting(ComponentName component, int state, int flags) {
            // Only the app's own components may change; for any other package this throws
            // SecurityException, as the platform does.
            if (!component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                throw new SecurityException("Permission Denial: attempt to change component state");
            }
            super.setComponentEnabledSetting(component, state, flags);
        }
    }

    @Test
    @Config(shadows = NoRightOverOtherApps.class)
    public void aHiddenPluginWhoseEntryThePhoneKeepsOnIsListedOnceAsInstalled() throws Exception {
        TestSupport.serverUpdate();
        TestSupport.installApp(BATTERY, "Battery", false);
        PluginActivity a = screens.start(PluginActivity.class);
        // Still two rows, so the battery plugin, whose entry could not be disabled, is not listed
        // twice.
        assertEquals(2, a.pluginListView.getAdapter().getCount());
        View battery = row(a.pluginListView, "Battery Guard");
        // Listed as installed, since no download button is shown, and still launched through the
        // plugin action.
        assertEquals(View.GONE, battery.findViewById(R.id.download).getVisibility());
        assertEquals("com.valvatec.intent.pluginStart", TestSupport.startedBy(battery.findViewById(R.id.launch)).getAction());
    }

    @Test
    public void theLaunchButtonOfAPluginWithoutALauncherEntryStartsNothing() throws Exception {
        TestSupport.serverUpdate();
        // A package with application info but no activities, so it has no launcher entry.
        PackageInfo info = new PackageInfo();
        info.packageName = CLEANER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CLEANER;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        PluginActivity a = screens.start(PluginActivity.class);
        View cleaner = row(a.pluginListView, "Cleaner Plus");
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.launch).getVisibility());

        // Tapping launch starts no intent, and the list stays open.
        assertNull(TestSupport.startedBy(cleaner.findViewById(R.id.launch)));
        assertFalse(a.isFinishing());
    }
}
