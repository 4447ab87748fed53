/*
 * Robolectric test of the first-run path: launch, LaunchPage, the app picker, pattern setup, the
 * success screen, then the main tabs. Four apps are installed, each with a flag. The test expects
 * Settings not to be offered, tapping Contacts to leave it out, WhatsApp and Gallery to end up
 * locked, and the pattern saved as 1236. count idles the looper 100 ms, then counts the TextViews
 * whose text equals the string, which catches a label shown twice.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    private static int count(View root, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int n = 0;
        for (TextView view : TestSupport.views(root, TextView.class)) {
            n += text.contentEquals(view.getText()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void thePickedAppsAreLockedAndThePatternSaved() throws Exception {
        TestSupport.installApp("com.whatsapp", "WhatsApp", false);
        TestSupport.installApp("com.android.gallery3d", "Gallery", true);
        TestSupport.installApp("com.android.contacts", "Contacts", true);
        TestSupport.installApp("com.android.settings", "Settings", true);
        screens.launch();

        screens.next(LaunchPage.class);
        // Idles three seconds so LaunchPage moves on to FirstOpenActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        FirstOpenActivity pick = screens.next(FirstOpenActivity.class);
        assertNull(TestSupport.findText(pick.getWindow().getDecorView(), "Settings"));
        TestSupport.tapText(pick.getWindow().getDecorView(), "Contacts");
        pick.findViewById(R.id.next).performClick();

        SetupPasswordActivity setup = screens.next(SetupPasswordActivity.class);
        TestSupport.drawPattern(setup.findViewById(R.id.lpv_lock), true, 1, 2, 3, 6);
        // The pattern is drawn twice, once to enter it and once to confirm it; 1-2-3-6 is read
        // back below as the string "1236".
        TestSupport.drawPattern(setup.findViewById(R.id.lpv_lock), true, 1, 2, 3, 6);
        FirstSetSuccessfulActivity done = screens.next(FirstSetSuccessfulActivity.class);
        // Pause and resume make the success screen rebuild its list; WhatsApp must still appear
        // exactly once and Contacts not at all.
        screens.topController().pause().resume();
        TestSupport.settle();
        assertEquals(1, count(done.getWindow().getDecorView(), "WhatsApp"));
        assertNull(TestSupport.findText(done.getWindow().getDecorView(), "Contacts"));
        done.findViewById(R.id.next).performClick();
        TabMainActivity main = screens.next(TabMainActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "Gallery"));

        assertEquals("1236", Preference.getConfigValue(2));
        assertEquals(2, Preference.getFakeKey());
        // Waits 2 s, restarts storage and re-inits ModeAPI, so the locked set is read from what
        // was stored and not from memory.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        assertEquals(new java.util.HashSet<>(Arrays.asList("com.whatsapp", "com.android.gallery3d")),
                ModeAPI.getInstance().getActiveMode().getLockedApps().keySet());
    }
}
