/*
 * Opens the main screen on its menu tab and taps each tile. It checks the activity or service each
 * tile starts, the extras it passes and the launcher-shortcut broadcasts sent along the way.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.xiala.MainActivity;
import com.valvatec.battery.BatteryService;
import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.FakeSelectorActivity;
import com.valvatec.lock.views.activities.IntruderActivity;
import com.valvatec.lock.views.activities.PhotoVaultActivity;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.lock.views.activities.VideoVaultActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void eachTileOpensItsFeature() throws Exception {
        TabMainActivity activity = screens.unlockToTab(R.id.id_tab_suotu);
        // Showing the menu for the first time already sends one shortcut broadcast, so that
        // broadcast is the first one recorded.
        assertEquals("the cleaner's shortcut comes with the first menu", "com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The two arrays run in parallel: tile i must start the activity at index i. Inside this
        // method, the name screens means this array and not the rule field.
        int[] tiles = {R.id.menu_lock_photo, R.id.menu_lock_video, R.id.menu_fake_cover, R.id.menu_intrude};
        Class<?>[] screens = {PhotoVaultActivity.class, VideoVaultActivity.class, FakeSelectorActivity.class, IntruderActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Intent started = TestSupport.startedBy(activity.findViewById(tiles[i]));
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("menu", false));
        }
        // Cleared so that index 0 below is the broadcast sent by the cleaner tile, not the one
        // sent when the menu opened.
        shadowOf(app).clearBroadcastIntents();
        assertEquals(MainActivity.class.getName(), TestSupport.startedBy(activity.findViewById(R.id.menu_clear)).getComponent().getClassName());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(MainActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        // Cleared so that the next started service is the one the battery tile starts. That
        // service must carry the flag _me_o_, and the tap must leave the battery setting on.
        shadowOf(app).clearStartedServices();
        TestSupport.click(activity.findViewById(R.id.menu_fake_battery));
        Intent overlay = shadowOf(app).getNextStartedService();
        assertEquals(BatteryService.class.getName(), overlay.getComponent().getClassName());
        assertTrue(overlay.getBooleanExtra("_me_o_", false));
        assertTrue(Preference.isBatterySetting());
    }
}
