/*
 * Checks the lock toggle in the app tab. A locked app and an unlocked app must show the matching
 * icons, and tapping the unlocked one must lock it with a toast naming it. The lock must survive
 * closing all screens and restarting storage. lockIcon finds a row by its label and reports which
 * drawable resource its lock icon was created from.
 */
package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The app tab of the main screen lists the installed apps with their lock state and toggles it. */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    private static int lockIcon(View root, String label) {
        // Idling 100 ms lets pending list updates draw before the row is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The row is the parent of the view showing the label.
        View row = (View) TestSupport.findText(root, label).getParent();
        ImageView icon = (ImageView) row.findViewById(R.id.applock_lock_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aToggleLocksAnAppAndIsKeptAfterARestart() throws Exception {
        TestSupport.setSecret(2, "1236");
        TestSupport.lockApp("com.whatsapp", "WhatsApp");
        TestSupport.installApp("com.example.notes", "Notes", false);

        View root = screens.unlockToMain().getWindow().getDecorView();
        assertEquals(R.drawable.applock_locked_bg, lockIcon(root, "WhatsApp"));
        assertEquals(R.drawable.applock_unlocked_bg, lockIcon(root, "Notes"));
        // Tapping the Notes row locks it, and the toast must name the app.
        TestSupport.tapText(root, "Notes");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Notes"));
        assertEquals(R.drawable.applock_locked_bg, lockIcon(root, "Notes"));
        screens.closeAll();

        TestSupport.restartStorage();
        // ModeAPI is initialised again after the restart, so the Notes state checked next must
        // come from what was stored.
        ModeAPI.getInstance().init(app);
        assertEquals(R.drawable.applock_locked_bg, lockIcon(screens.unlockToMain().getWindow().getDecorView(), "Notes"));
    }
}
