package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.views.views.HideEvent;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.security.applock.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * An app set up before (pattern 1-2-3-6, the app Chat installed and locked, a phone with a back and a
 * front camera); keeps what it starts so that close() ends it.
 */
public class LockedChat {
    public static final String CHAT = "com.example.chat";
    public final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<?>> started = new ArrayList<>();
    ServiceController<ApplockService> service;

    public LockedChat() throws Exception {
        Preference.setConfigValue(2, "1236");
        Preference.setFakeKey(2);
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
        TestSupport.installApp(CHAT, "Chat", false);
        ModeEntity mode = ModeAPI.getInstance().getActiveMode();
        mode.getLockedApps().put(CHAT, true);
        mode.save();
        ShadowCamera.clearCameraInfo();
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(app).clearNextStartedActivities();
    }

    /** From the launcher icon: the right pattern, then the main screen's menu tab. */
    public TabMainActivity openMenu() throws Exception {
        TestSupport.drawPattern(openLauncher().findViewById(R.id.lpv_lock), 1, 2, 3, 6);
        TabMainActivity main = next(TabMainActivity.class);
        main.findViewById(R.id.id_tab_suotu).performClick();
        TestSupport.settle();
        return main;
    }

    /** The app's launcher entry, showing its own lock. */
    public PatternActivity openLauncher() throws Exception {
        return start(PatternActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        started.add(Robolectric.buildActivity(type, intent).setup());
        TestSupport.settle();
        return type.cast(started.get(started.size() - 1).get());
    }

    /** The activity the app started last, which must be of the given type, on screen. */
    public <T extends Activity> T next(Class<T> type) throws Exception {
        TestSupport.settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return start(type, intent);
    }

    /** Chat comes to the front, as the usage events tell the lock service; returns its lock. */
    public ViewGroup openChat() throws Exception {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(CHAT, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        service = Robolectric.buildService(ApplockService.class).create();
        TestSupport.settle();
        return TestSupport.overlay();
    }

    public void close() {
        EventBus.getDefault().post(new HideEvent());
        EventBus.getDefault().unregister(UnlockView.instance);
        if (service != null) {
            service.destroy();
        }
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
