package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        for (ActivityController<?> controller : started) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        TestSupport.settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, " + type.getSimpleName() + " expected", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        TestSupport.settle();
        return controller.get();
    }

    private static int count(View root, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int n = text.equals(root instanceof TextView ? ((TextView) root).getText().toString() : null) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void thePickedAppsAreLockedAndThePatternSaved() throws Exception {
        TestSupport.installApp("com.whatsapp", "WhatsApp", false);
        TestSupport.installApp("com.android.gallery3d", "Gallery", true);
        TestSupport.installApp("com.android.contacts", "Contacts", true);
        TestSupport.installApp("com.android.settings", "Settings", true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        started.add(Robolectric.buildActivity(PatternActivity.class, launch).setup());

        next(LaunchPage.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        FirstOpenActivity pick = next(FirstOpenActivity.class);
        assertNull(TestSupport.findText(pick.getWindow().getDecorView(), "Settings"));
        TestSupport.tapText(pick.getWindow().getDecorView(), "Contacts");
        pick.findViewById(R.id.next).performClick();

        SetupPasswordActivity setup = next(SetupPasswordActivity.class);
        TestSupport.drawPattern(setup.findViewById(R.id.lpv_lock), 1, 2, 3, 6);
        TestSupport.drawPattern(setup.findViewById(R.id.lpv_lock), 1, 2, 3, 6);
        FirstSetSuccessfulActivity done = next(FirstSetSuccessfulActivity.class);
        started.get(started.size() - 1).pause().resume();
        TestSupport.settle();
        assertEquals(1, count(done.getWindow().getDecorView(), "WhatsApp"));
        assertNull(TestSupport.findText(done.getWindow().getDecorView(), "Contacts"));
        done.findViewById(R.id.next).performClick();
        TabMainActivity main = next(TabMainActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotNull(TestSupport.findText(main.getWindow().getDecorView(), "Gallery"));

        assertEquals("1236", Preference.getConfigValue(2));
        assertEquals(2, Preference.getFakeKey());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestSupport.restartStorage();
        ModeAPI.getInstance().init(app);
        assertEquals(new java.util.HashSet<>(Arrays.asList("com.whatsapp", "com.android.gallery3d")),
                ModeAPI.getInstance().getActiveMode().getLockedApps().keySet());
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
