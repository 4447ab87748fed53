/*
 * Robolectric tests of FakeSelectorActivity, started fresh inside LockedChat before each test.
 * Cover previews are tapped and left in two ways, and icon choices are checked through launcher.
 * launcher reads which activity class the package's launch intent names.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The selector's rules: a cover counts only once its gesture is made; the icons take turns. */
@RunWith(RobolectricTestRunner.class)
public class FakeSelectorActivityTest {
    @Rule
    public final LockedChat chat = new LockedChat();
    FakeSelectorActivity selector;

    @Before
    public void setUp() throws Exception {
        selector = chat.start(FakeSelectorActivity.class);
    }

    String launcher() {
        return chat.app.getPackageManager().getLaunchIntentForPackage(chat.app.getPackageName()).getComponent().getClassName();
    }

    @Test
    public void aPreviewLeftThePlainWayOrByBackKeepsTheCoverAsItWas() throws Exception {
        View covers = selector.findViewById(R.id.fake_cover_list);
        TestSupport.tapItem(covers, "Force close");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A swipe from 10 to 10 has no length, so the cover is not confirmed: the not-set toast
        // appears and the cover list shows again.
        TestSupport.swipe(TestSupport.findText(selector.getWindow().getDecorView(), "OK"), 10, 10, 0);
        assertEquals("Fake cover is not set", ShadowToast.getTextOfLatestToast());
        assertTrue(covers.isShown());

        TestSupport.tapItem(covers, "Fingerprint");
        // Tapping Fingerprint hides the list behind its preview; Back closes only the preview, the
        // selector keeps running and fakeInt stays 0.
        assertFalse(covers.isShown());
        selector.onBackPressed();
        assertTrue(covers.isShown());
        assertFalse(selector.isFinishing());
        assertEquals(0, (int) Preference.fakeInt.getValue());
    }

    @Test
    public void theDefaultIconComesBackAndTheRatingIsAskedOnlyOnce() throws Exception {
        View icons = selector.findViewById(R.id.fake_icon_list);
        TestSupport.tapItem(icons, "Clock");
        // Picking Clock points the launcher at Fake1Activity and shows a rating dialog.
        assertEquals(Fake1Activity.class.getName(), launcher());
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.dismiss();

        TestSupport.tapItem(icons, "Default");
        assertEquals(PatternActivity.class.getName(), launcher());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, chat.app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(chat.app, Fake1Activity.class)));
        // Choosing Default brings back PatternActivity and disables Fake1Activity, and the latest
        // dialog is still the first rating one, so no second request was shown.
        assertSame(rating, ShadowDialog.getLatestDialog());
    }
}
