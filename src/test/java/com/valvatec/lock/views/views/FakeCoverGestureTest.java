/*
 * Checks two fake covers shown over a locked chat. For each, it stores the cover choice in
 * Preference and opens the chat through the LockedChat rule. It then drives the cover with taps or
 * presses and checks what starts or appears.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.LockedChat;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What each fake cover does with the touches of someone who meets it over a locked app. */
@RunWith(RobolectricTestRunner.class)
public class FakeCoverGestureTest {
    @Rule
    public final LockedChat chat = new LockedChat();

    /**
     * Value 1 picks the crash message. Tapping its OK button must start the home screen and leave
     * no overlay behind.
     */
    @Test
    public void aPlainTapOnTheCrashMessageLeavesForTheHomeScreen() throws Exception {
        Preference.fakeInt.setValue(1);
        ViewGroup lock = chat.openChat();
        TestSupport.swipe(TestSupport.findText(lock, "OK"), 10, 10, 0);
        Intent home = shadowOf(chat.app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(TestSupport.overlay());
    }

    @Test
    public void theFingerprintCoverOpensOnTwoTapsAndAPressWithinASecond() throws Exception {
        Preference.fakeInt.setValue(2);
        ViewGroup lock = chat.openChat();
        // The cover is taken as the last child, the one drawn over the pattern view.
        View cover = lock.getChildAt(lock.getChildCount() - 1);
        assertTrue(cover instanceof FingerPrintFakeCover);
        View pattern = lock.findViewById(R.id.lpv_lock);

        // One tap and then a press is too few taps. Two taps and a press more than a second later
        // (each sleep is 1.1 s) is too late. Only two taps followed at once by a press show the
        // pattern.
        cover.performClick();
        cover.performLongClick();
        assertFalse(pattern.isShown());
        Thread.sleep(1100);
        cover.performClick();
        cover.performClick();
        Thread.sleep(1100);
        cover.performLongClick();
        assertFalse(pattern.isShown());
        cover.performClick();
        cover.performClick();
        cover.performLongClick();
        assertTrue(pattern.isShown());
    }
}
