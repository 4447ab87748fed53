/*
 * Robolectric tests of the About screen, reached from NewThemeActivity's side menu the way a user
 * gets there. Every test opens the screen through openAbout. The update tests then call
 * checkUpdate, which clicks the button and blocks until the progress bar is GONE, so the dialog,
 * toast and preference assertions run only after the check has ended. The Server rule is built
 * with false and started by each test in one of three ways: with no body, with a JSON body, or
 * started and then stopped at once.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(false);

    /** Opens About from the side menu, as the user does. */
    AboutActivity openAbout() throws Exception {
        TestSupport.sideMenu(screens.start(NewThemeActivity.class), R.string.sidebar_about_us);
        return screens.next(AboutActivity.class);
    }

    /** Taps "check update" and waits until the check has ended. */
    static void checkUpdate(AboutActivity activity) throws Exception {
        final View progress = activity.findViewById(R.id.set_progressbar);
        activity.findViewById(R.id.check_update).performClick();
        // Checking VISIBLE right after the click shows the check is still running when
        // performClick returns, so waiting for GONE below actually waits for something.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.until(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsAct() throws Exception {
        AboutActivity a = openAbout();
        assertEquals("V 1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        // Each button is judged by the intent it starts: support builds a mailto URI from
        // email_support, and website and privacy policy pass their URL strings through unchanged.
        assertEquals("mailto:" + a.getString(R.string.email_support), TestSupport.startedBy(a.findViewById(R.id.support)).getDataString());
        assertEquals(a.getString(R.string.url_website), TestSupport.startedBy(a.findViewById(R.id.website)).getDataString());
        assertEquals(a.getString(R.string.url_privacy_policy), TestSupport.startedBy(a.findViewById(R.id.privacy_policy)).getDataString());
        // Share goes through a chooser, so the Play Store link lives in the wrapped intent's
        // EXTRA_TEXT, not on the chooser intent itself.
        Intent share = TestSupport.startedBy(a.findViewById(R.id.share_friedns));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + a.getPackageName(), TestSupport.startedBy(a.findViewById(R.id.five_star)).getDataString());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionTheServerHas() throws Exception {
        server.start();
        checkUpdate(openAbout());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // server.start() is called with no body, and the dialog message is expected to open with
        // App Lock 1.1, newer than the V 1.0 shown on screen.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("App Lock 1.1"));
    }

    @Test
    public void checkUpdateSaysLatestOnceTheServerHasNoNewerVersion() throws Exception {
        // a newer version was seen before; the server now has none
        Preference.getPrefs().edit().putBoolean("version", true).putString("desc", "old").apply();
        // versionCode 1 with edition 1.0 matches the installed V 1.0, so the check must report the
        // latest version and clear the version flag set just above.
        server.start("{\"data\":{\"version\":{\"versionCode\":1,\"versionEdition\":\"1.0\",\"desc\":\"same\"}}}");
        AboutActivity a = openAbout();
        checkUpdate(a);
        assertEquals(a.getString(R.string.is_latest_version), ShadowToast.getTextOfLatestToast());
        assertFalse(Preference.isNewVersion());
    }

    @Test
    public void checkUpdateSaysTryLaterWhenTheServerIsDown() throws Exception {
        // Starting and then stopping the server leaves nothing answering, and the expected result
        // is the try_later toast.
        server.start("{}");
        server.stop();
        AboutActivity a = openAbout();
        checkUpdate(a);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.try_later)));
    }
}
