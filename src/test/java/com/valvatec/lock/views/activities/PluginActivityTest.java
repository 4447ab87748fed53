package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
    static final String CLEANER = "com.example.plugin.cleaner", BATTERY = "com.example.plugin.battery";
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);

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

    @Test
    public void theServersPluginsAreListedWithIconsAndTheirButtonsAct() throws Exception {
        TestSupport.serverUpdate();
        TestSupport.installApp(CLEANER, "Cleaner", false);
        TestSupport.installApp(BATTERY, "Battery", false);
        TestSupport.sideMenu(screens.start(NewThemeActivity.class), R.string.sidebar_plugins);
        PluginActivity a = screens.next(PluginActivity.class);
        ListView list = a.pluginListView;
        assertEquals(2, list.getAdapter().getCount());
        View cleaner = row(list, "Cleaner Plus");
        assertEquals("Frees memory with one tap", ((TextView) cleaner.findViewById(R.id.desc)).getText().toString());
        assertNotNull(((ImageView) cleaner.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.GONE, cleaner.findViewById(R.id.download).getVisibility());

        assertEquals(new ComponentName(CLEANER, CLEANER + ".MainActivity"), TestSupport.startedBy(cleaner.findViewById(R.id.launch)).getComponent());
        // a plugin the server marks hidden has its own entry turned off and is started by the plugin action
        Intent battery = TestSupport.startedBy(row(list, "Battery Guard").findViewById(R.id.launch));
        assertEquals("com.valvatec.intent.pluginStart", battery.getAction());
        assertEquals(BATTERY, battery.getPackage());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, a.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(BATTERY, BATTERY + ".MainActivity")));

        Intent uninstall = TestSupport.startedBy(cleaner.findViewById(R.id.uninstall));
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + CLEANER, uninstall.getDataString());
        shadowOf(a.getPackageManager()).deletePackage(CLEANER);
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);

        cleaner = row(list, "Cleaner Plus");
        assertEquals(View.VISIBLE, cleaner.findViewById(R.id.download).getVisibility());
        assertEquals("market://details?id=" + CLEANER, TestSupport.startedBy(cleaner.findViewById(R.id.download)).getDataString());
    }
}
