package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    DataServer server;
    ActivityController<AboutActivity> about;

    /** Opens About from the side menu, as the user does. */
    AboutActivity openAbout() {
        ActivityController<NewThemeActivity> root = Robolectric.buildActivity(NewThemeActivity.class).setup();
        NavigationView menu = (NavigationView) root.get().findViewById(R.id.nav_view);
        menu.getMenu().performIdentifierAction(R.id.silder_about_us, 0);
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        root.destroy();
        about = Robolectric.buildActivity(AboutActivity.class, next).setup();
        return about.get();
    }

    void serve(String dataJson) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
        server = DataServer.start(0, data, DataServer.IMAGES);
        System.setProperty("applock.server", server.baseUrl());
    }

    static Intent started(AboutActivity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(); // the buttons take one tap a frame
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps "check update" and waits until the check has ended. */
    static void checkUpdate(AboutActivity activity) throws Exception {
        final View progress = activity.findViewById(R.id.set_progressbar);
        activity.findViewById(R.id.check_update).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestSupport.until(() -> progress.getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        about.destroy();
        System.clearProperty("applock.server");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheVersionAndItsButtonsAct() {
        AboutActivity a = openAbout();
        assertEquals("V 1.0", ((TextView) a.findViewById(R.id.version)).getText().toString());
        assertEquals("mailto:" + a.getString(R.string.email_support), started(a, R.id.support).getDataString());
        assertEquals(a.getString(R.string.url_website), started(a, R.id.website).getDataString());
        assertEquals(a.getString(R.string.url_privacy_policy), started(a, R.id.privacy_policy).getDataString());
        Intent share = started(a, R.id.share_friedns);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + a.getPackageName(), started(a, R.id.five_star).getDataString());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionTheServerHas() throws Exception {
        server = TestSupport.startServer();
        checkUpdate(openAbout());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("App Lock 1.1"));
    }

    @Test
    public void checkUpdateSaysLatestOnceTheServerHasNoNewerVersion() throws Exception {
        // a newer version was seen before; the server now has none
        Preference.getPrefs().edit().putBoolean("version", true).putString("desc", "old").apply();
        serve("{\"data\":{\"version\":{\"versionCode\":1,\"versionEdition\":\"1.0\",\"desc\":\"same\"}}}");
        AboutActivity a = openAbout();
        checkUpdate(a);
        assertEquals(a.getString(R.string.is_latest_version), ShadowToast.getTextOfLatestToast());
        assertFalse(Preference.isNewVersion());
    }

    @Test
    public void checkUpdateSaysTryLaterWhenTheServerIsDown() throws Exception {
        serve("{}");
        server.stop();
        AboutActivity a = openAbout();
        checkUpdate(a);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.try_later)));
    }
}
