/*
 * Robolectric tests of the fake cover that stands in front of the pattern lock, run inside the
 * LockedChat rule with the pattern 1-2-3-6. A cover is passed by swiping across its OK button.
 * Until then the pattern view is hidden; afterwards the pattern shows, and drawing it leaves no
 * overlay. The first test also picks a fake launcher icon, so the package's launch intent names
 * Fake2Activity, whose own pattern leads on to TabMainActivity.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FakeCoverTest {
    @Rule
    public final LockedChat chat = new LockedChat();

    @Test
    public void theChosenCoverStandsBeforeTheLockAndTheChosenIconStartsTheApp() throws Exception {
        chat.openMenu().findViewById(R.id.menu_fake_cover).performClick();
        FakeSelectorActivity selector = chat.next(FakeSelectorActivity.class);
        TestSupport.tapItem(selector.findViewById(R.id.fake_cover_list), "Force close");
        // Advances the main looper 100 ms so the preview is laid out and OK has a width before it
        // is swiped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View ok = TestSupport.findText(selector.getWindow().getDecorView(), "OK");
        // The swipe runs from x 10 to 10 plus the button's width at y 0; the selector test's
        // 10-to-10 swipe leaves the cover unset.
        TestSupport.swipe(ok, 10, 10 + ok.getWidth(), 0);
        assertEquals("Fake cover is set", ShadowToast.getTextOfLatestToast());
        TestSupport.tapItem(selector.findViewById(R.id.fake_icon_list), "Calculator");
        assertEquals(Fake2Activity.class.getName(), chat.app.getPackageManager()
                .getLaunchIntentForPackage(chat.app.getPackageName()).getComponent().getClassName());

        ViewGroup lock = chat.openChat();
        assertNotNull(TestSupport.findText(lock, "Unfortunately, Chat has stopped."));
        View pattern = lock.findViewById(R.id.lpv_lock);
        assertFalse(pattern.isShown());
        ok = TestSupport.findText(lock, "OK");
        TestSupport.swipe(ok, 10, 10 + ok.getWidth(), 0);
        assertTrue(pattern.isShown());
        // The right pattern, drawn after the cover is passed, leaves TestSupport.overlay() null.
        TestSupport.drawPattern(pattern, true, 1, 2, 3, 6);
        assertNull(TestSupport.overlay());

        Fake2Activity calculator = chat.launch();
        TestSupport.drawPattern(calculator.findViewById(R.id.lpv_lock), true, 1, 2, 3, 6);
        chat.next(TabMainActivity.class);
    }

    @Test
    public void aThemeChangedAfterTheCoverIsPassedKeepsTheLockShown() throws Exception {
        // A non-zero fakeInt puts a cover in front of the lock without using the selector; 0 is
        // the unset value the selector test checks for.
        Preference.fakeInt.setValue(1);
        ViewGroup lock = chat.openChat();
        View ok = TestSupport.findText(lock, "OK");
        TestSupport.swipe(ok, 10, 10 + ok.getWidth(), 0);
        // The theme change arrives after the cover has been passed, and the pattern must still be
        // shown and work.
        EventBus.getDefault().post(new ThemeChangedEvent());
        ShadowLooper.idleMainLooper();
        View pattern = lock.findViewById(R.id.lpv_lock);
        assertTrue(pattern.isShown());
        TestSupport.drawPattern(pattern, true, 1, 2, 3, 6);
        assertNull(TestSupport.overlay());
    }
}
