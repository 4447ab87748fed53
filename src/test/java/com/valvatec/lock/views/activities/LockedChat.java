package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.views.views.HideEvent;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.security.applock.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.simple.eventbus.EventBus;

/**
 * The screens of an app set up before, as a rule: pattern 1-2-3-6, no fake cover, the app Chat
 * installed and locked, a phone with a back and a front camera, the lock service the app started
 * running; after the test the lock, the service and the screens are closed.
 */
public class LockedChat extends TestSupport.Screens {
    public static final String CHAT = "com.example.chat";
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<ApplockService> service;

    @Override
    protected void before() {
        TestSupport.setSecret(2, "1236");
        Preference.fakeInt.setValue(0);
        TestSupport.lockApp(CHAT, "Chat");
        ShadowCamera.clearCameraInfo();
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        service = Robolectric.buildService(ApplockService.class, startedService()).create();
        shadowOf(app).clearNextStartedActivities();
    }

    /** The next start of the lock service the app asked for. */
    public Intent startedService() {
        Intent intent = TestSupport.startedService(ApplockService.class);
        assertNotNull("lock service not started", intent);
        return intent;
    }

    /** From the launcher icon: the right pattern, then the main screen's menu tab. */
    public TabMainActivity openMenu() throws Exception {
        return unlockToTab(R.id.id_tab_suotu);
    }

    /** Chat comes to the front; returns its lock. */
    public ViewGroup openChat() throws Exception {
        TestSupport.toFront(CHAT);
        return TestSupport.overlay();
    }

    @Override
    protected void after() {
        EventBus.getDefault().post(new HideEvent());
        EventBus.getDefault().unregister(UnlockView.instance);
        service.destroy();
        Preference.fakeInt.setValue(0);
        super.after();
    }
}
