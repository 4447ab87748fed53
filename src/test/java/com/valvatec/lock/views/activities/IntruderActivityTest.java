/*
 * Robolectric tests of the intruder list and its settings screen, each run under the LockedChat
 * rule, so pattern 1-2-3-6 is saved and Chat is installed and locked. The first test seeds two
 * photos and a count of two, forces the tutorial flag, then checks the tutorial dialog, the row
 * order below the rating row, the reset of the count, and that closing the rating row restarts the
 * list without it. The second opens the same tutorial from the settings. The third enters through
 * the notification action and needs the right pattern before the list stays up.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.domain.IntruderApi;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The intruder list: its rows, the rating row above them, the first-visit tutorial. */
@RunWith(RobolectricTestRunner.class)
public class IntruderActivityTest {
    @Rule
    public final LockedChat chat = new LockedChat();

    /**
     * Reads the date label of the child at this position. Positions count the rating row while it
     * is shown, so the newest photo is at 1 before the rating row is closed and at 0 after.
     */
    static String row(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.intruder_date)).getText().toString();
    }

    @Test
    public void rowsComeNewestFirstBelowTheRatingRowWhichClosesForGood() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // This package is not installed, so row 66 expects its raw package name as the label,
        // while Chat is shown by its app name.
        assertTrue(IntruderApi.saveIntruderPhoto(photo, "com.example.gone"));
        // Keeps the two saves apart in time, so the newest-first order checked below has one
        // answer: Chat, saved second, must come before com.example.gone.
        Thread.sleep(5);
        assertTrue(IntruderApi.saveIntruderPhoto(photo, LockedChat.CHAT));
        Preference.incrementIntruderCount();
        Preference.incrementIntruderCount();
        Field firstVisit = IntruderActivity.IntruderFragment.class.getDeclaredField("tutorialFlag");
        firstVisit.setAccessible(true);
        ((SBoolean) firstVisit.get(null)).setValue(true);

        // Opened with the menu extra. The third test's notification entry instead puts the pattern
        // lock in front.
        IntruderActivity list = chat.start(new Intent(chat.app, IntruderActivity.class).putExtra("menu", true));
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.findText(tutorial.getWindow().getDecorView(),
                list.getString(R.string.tutorial_intruder)));
        tutorial.findViewById(R.id.tutorial_got_it).performClick();
        assertFalse(tutorial.isShowing());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.intrude_rel);
        // Lets the list load and lay out its rows before its children are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(TestSupport.findText(rows.getChildAt(0), "Do you like App Lock?"));
        assertTrue(row(rows, 1).startsWith("Chat  "));
        assertTrue(row(rows, 2).startsWith("com.example.gone  "));
        assertEquals(0, Preference.getIntruderCount());

        // Closing the rating row starts a new IntruderActivity, which is read from here on.
        TestSupport.tapText(rows, "Close");
        rows = (RecyclerView) chat.next(IntruderActivity.class).findViewById(R.id.intrude_rel);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Only the two photo rows remain, so the rating row is gone for good and Chat is now row
        // 0.
        assertEquals(2, rows.getChildCount());
        assertTrue(row(rows, 0).startsWith("Chat  "));
        // Only the first tutorial was ever shown, so the restarted list did not show it again
        // after Got it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theSettingsExplainTheSelfieUntilGotIt() throws Exception {
        IntruderSettingActivity setting = chat.start(IntruderSettingActivity.class);
        TestSupport.tapItem(setting.findViewById(android.R.id.list), "How it works");
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.findText(tutorial.getWindow().getDecorView(),
                setting.getString(R.string.tutorial_intruder)));
        tutorial.findViewById(R.id.tutorial_got_it).performClick();
        assertFalse(tutorial.isShowing());
    }

    @Test
    public void fromTheAlertTheListOpensOnceTheRightPatternIsDrawn() throws Exception {
        // The action and type extra match what the intruder notification sends, so the list opens
        // behind the lock overlay.
        IntruderActivity list = chat.start(new Intent(chat.app, IntruderActivity.class)
                .setAction("com.notification.intrude").putExtra("type", "intrude"));
        View lock = TestSupport.overlay();
        // A wrong pattern (1-2-3) leaves the same overlay in place.
        TestSupport.drawPattern(lock, true, 1, 2, 3);
        assertSame(lock, TestSupport.overlay());
        // The saved pattern 1-2-3-6 removes the overlay, and the list underneath keeps running.
        TestSupport.drawPattern(lock, true, 1, 2, 3, 6);
        assertNull(TestSupport.overlay());
        assertFalse(list.isFinishing());
    }
}
