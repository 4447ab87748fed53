package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
    static final String CLEANER = "com.example.plugin.cleaner", BATTERY = "com.example.plugin.battery";
    DataServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    static void install(PackageManager packageManager, String pkg) {
        ShadowPackageManager pm = shadowOf(packageManager);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** The row showing the named plugin. */
    static View row(ListView list, String name) {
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

    static Intent tap(Activity activity, View row, int button) {
        row.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(); // the buttons take one tap a frame
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theServersPluginsAreListedWithIconsAndTheirButtonsAct() throws Exception {
        TestSupport.serverUpdate();
        install(RuntimeEnvironment.getApplication().getPackageManager(), CLEANER);
        install(RuntimeEnvironment.getApplication().getPackageManager(), BATTERY);
        ActivityController<NewThemeActivity> root = Robolectric.buildActivity(NewThemeActivity.class).setup();
        ((NavigationView) root.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.silder_plugins, 0);
        ActivityController<PluginActivity> plugins = Robolectric.buildActivity(PluginActivity.class,
                shadowOf(root.get()).getNextStartedActivity()).setup();
        PluginActivity a = plugins.get();
        ListView list = a.pluginListView;
        assertEquals(2, list.getAdapter().getCount());
        View cleaner = row(list, "Cleaner Plus");
        assertEquals("Frees memory with one tap", ((TextView) cleaner.findViewById(R.id.desc)).getText().toString());
        assertNotNull(((ImageView) cleaner.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.GONE, cleaner.findViewById(R.id.download).getVisibility());

        assertEquals(new ComponentName(CLEANER, CLEANER + ".MainActivity"), tap(a, cleaner, R.id.launch).getComponent());
        // a plugin the server marks hidden has its own entry turned off and is started by the plugin action
        Intent battery = tap(a, row(list, "Battery Guard"), R.id.launch);
        assertEquals("com.valvatec.intent.pluginStart", battery.getAction());
        assertEquals(BATTERY, battery.getPackage());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, a.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(BATTERY, BATTERY + ".MainActivity")));

        Intent uninstall = tap(a, cleaner, R.id.uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CLEANER, uninstall.getDataString());
        shadowOf(a.getPackageManager()).deletePackage(CLEANER);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);

        cleaner = row(list, "Cleaner Plus");
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.download).getVisibility());
        assertEquals("market://details?id=" + CLEANER, tap(a, cleaner, R.id.download).getDataString());
        plugins.destroy();
        root.destroy();
    }
}
