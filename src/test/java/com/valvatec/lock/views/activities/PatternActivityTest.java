package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Opening the app itself: the launcher's lock screen lets the right secret in and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PatternActivity> controller;

    @Before
    public void later() {
        Preference.setConfigValue(2, "1236");
        Preference.setConfigValue(1, "2580");
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private PatternActivity open(int keyType) throws InterruptedException {
        Preference.setFakeKey(keyType);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(PatternActivity.class, launch).setup();
        TestSupport.settle();
        return controller.get();
    }

    private String opened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theSavedPatternOpensTheMainScreenAndWrongOnesAreCounted() throws Exception {
        PatternActivity lock = open(2);
        View pattern = lock.findViewById(R.id.lpv_lock);
        for (int i = 0; i < 5; i++) {
            TestSupport.drawPattern(pattern, 1, 2, 3);
        }
        assertNull(opened());
        assertFalse(lock.isFinishing());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.count_down).getVisibility());

        TestSupport.drawPattern(pattern, 1, 2, 3, 6);
        assertEquals(TabMainActivity.class.getName(), opened());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theSavedPinOpensTheMainScreenAndAWrongOneIsRefused() throws Exception {
        PatternActivity lock = open(1);
        View root = lock.getWindow().getDecorView();
        for (String digit : new String[]{"2", "5", "8", "1"}) {
            TestSupport.tapText(root, digit);
        }
        assertNull(opened());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (String digit : new String[]{"2", "5", "8", "0"}) {
            TestSupport.tapText(root, digit);
        }
        assertEquals(TabMainActivity.class.getName(), opened());
    }
}
