/*
 * Checks what the app stores after its hourly server update. The Server rule serves the project's
 * data before each test and points the app at it through the applock.server property.
 * TestSupport.serverUpdate advances the main looper an hour, waits until the notification title
 * key appears in the preferences, then settles the queues. The assertions read the shared
 * preferences and the downloaded icon files.
 */
package com.valvatec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.valvatec.lock.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ServerAPITest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);

    @Test
    public void theHourlyUpdateFillsThemesPluginsGiftIconsAndNotificationTexts() throws Exception {
        // the update the app started (ApplicationModule) comes round again
        TestSupport.serverUpdate();
        SharedPreferences prefs = Preference.getPrefs();

        // A list comes back as one string joined with ';', in the order asserted here.
        assertEquals("com.example.theme.ocean;com.example.theme.forest;com.example.theme.dusk", prefs.getString("themes-new", null));
        assertEquals("Nora;Felix;Henry", prefs.getString("designer", null));
        assertEquals("com.example.theme.forest", prefs.getString("design_pack_two", null));
        assertEquals(new HashSet<>(Arrays.asList("plugin.com.example.plugin.cleaner", "plugin.com.example.plugin.battery")),
                prefs.getStringSet("plugins", null));
        for (String icon : Arrays.asList("icon_url", "icon_persistent", "plugin.icon.com.example.plugin.cleaner")) {
            // Each icon must be a non-empty file under Configure.iosLockDir, so this proves the
            // image download finished, not only that a key was written.
            assertTrue(icon, new File(Configure.iosLockDir + icon).length() > 0);
        }
        assertEquals("New theme: Ocean", prefs.getString("nottitle", null));
        assertEquals("com.example.theme.ocean", prefs.getString("notpcak", null));
    }

    @Test
    public void theAppPagerAndTheGamePagerAreKeptEachUnderItsOwnName() throws Exception {
        TestSupport.serverUpdate();
        SharedPreferences prefs = Preference.getPrefs();

        // Each pager set holds only its own prefixed entry, so game and app entries stay out of
        // each other's set, and the next check requires each entry to exist as a key of its own
        // too.
        assertEquals(Collections.singleton("hotgameview.com.example.blocks"), prefs.getStringSet("hotgameviewpager", null));
        assertEquals(Collections.singleton("hotappview.com.example.notes"), prefs.getStringSet("hotappviewpager", null));
        assertTrue(prefs.contains("hotgameview.com.example.blocks") && prefs.contains("hotappview.com.example.notes"));
    }
}
