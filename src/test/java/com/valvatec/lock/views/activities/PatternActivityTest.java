/*
 * Tests of the lock screen shown when the app itself is launched. Before each test the saved
 * pattern is 1-2-3-6 and the PIN stored under config key 1 is 2580. open() picks which of the two
 * the lock asks for, with 2 for the pattern and 1 for the PIN. After five wrong patterns the lock
 * shows a countdown and stays put, and once it ends the right pattern opens the main screen. A
 * wrong PIN opens nothing, and the right one does.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opening the app itself: the launcher's lock screen lets the right secret in and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Before
    public void later() {
        TestSupport.setSecret(2, "1236");
        // The PIN that the second test types.
        Preference.setConfigValue(1, "2580");
    }

    private PatternActivity open(int keyType) throws InterruptedException {
        Preference.setFakeKey(keyType);
        return screens.launch();
    }

    @Test
    public void theSavedPatternOpensTheMainScreenAndWrongOnesAreCounted() throws Exception {
        PatternActivity lock = open(2);
        View pattern = lock.findViewById(R.id.lpv_lock);
        for (int i = 0; i < 5; i++) {
            TestSupport.drawPattern(pattern, true, 1, 2, 3);
        }
        assertNull(screens.next());
        assertFalse(lock.isFinishing());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.count_down).getVisibility());
        // the lock takes no touches until its count down ends
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // After the 5 s countdown the saved pattern is accepted again, and the lock finishes as
        // the main screen opens.
        TestSupport.drawPattern(pattern, true, 1, 2, 3, 6);
        screens.next(TabMainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theSavedPinOpensTheMainScreenAndAWrongOneIsRefused() throws Exception {
        PatternActivity lock = open(1);
        TestSupport.typeDigits(lock, "2581");
        assertNull(screens.next());
        // Gives the lock a second after the refusal before the right PIN is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.typeDigits(lock, "2580");
        screens.next(TabMainActivity.class);
    }
}
