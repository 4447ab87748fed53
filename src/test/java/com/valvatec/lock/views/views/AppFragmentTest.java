package com.valvatec.lock.views.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.data.Preference;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.security.applock.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The app tab of the main screen lists the installed apps with their lock state and toggles it. */
@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int lockIcon(View root, String label) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = (View) TestSupport.findText(root, label).getParent();
        ImageView icon = (ImageView) row.findViewById(R.id.applock_lock_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private ActivityController<TabMainActivity> openMainScreen() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PatternActivity> lock = Robolectric.buildActivity(PatternActivity.class, launch).setup();
        TestSupport.settle();
        TestSupport.drawPattern(lock.get().findViewById(R.id.lpv_lock), 1, 2, 3, 6);
        Intent main = shadowOf(app).getNextStartedActivity();
        lock.pause().stop().destroy();
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, main).setup();
        TestSupport.settle();
        return controller;
    }

    @Test
    public void aToggleLocksAnAppAndIsKeptAfterARestart() throws Exception {
        Preference.setConfigValue(2, "1236");
        Preference.setFakeKey(2);
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
        TestSupport.installApp("com.whatsapp", "WhatsApp", false);
        TestSupport.installApp("com.example.notes", "Notes", false);
        ModeAPI.getInstance().getActiveMode().getLockedApps().put("com.whatsapp", true);

        ActivityController<TabMainActivity> main = openMainScreen();
        View root = main.get().getWindow().getDecorView();
        assertEquals(R.drawable.applock_locked_bg, lockIcon(root, "WhatsApp"));
        assertEquals(R.drawable.applock_unlocked_bg, lockIcon(root, "Notes"));
        TestSupport.tapText(root, "Notes");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Notes"));
        assertEquals(R.drawable.applock_locked_bg, lockIcon(root, "Notes"));
        main.pause().stop().destroy();

        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        main = openMainScreen();
        assertEquals(R.drawable.applock_locked_bg, lockIcon(main.get().getWindow().getDecorView(), "Notes"));
        main.pause().stop().destroy();
    }
}
