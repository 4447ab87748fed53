package com.valvatec.lock;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.Preference;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.activities.PatternActivity;
import com.valvatec.lock.views.activities.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Waits for the app's background queue and main looper, and restarts its storage as a new process would. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper and the serial background queue until both are idle. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            final CountDownLatch done = new CountDownLatch(1);
            new QueueEvent(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            }).asyncQueue();
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("background queue did not drain");
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets SafeDB's delayed save run, then opens the stored files anew, as a restarted app does. */
    public static void restartStorage() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        SafeDB.init(app, ApplicationModule.getInstance().getHandler());
    }

    /**
     * A returning user with the PIN 1235: opens the launcher activity, types the PIN on its keys and
     * returns the main screen it starts (the caller destroys it).
     */
    public static ActivityController<TabMainActivity> openMainScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Preference.setConfigValue(1, "1235");
        Preference.setFakeKey(1);
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PatternActivity> lock = Robolectric.buildActivity(PatternActivity.class, launch).setup();
        settle();
        for (char digit : "1235".toCharArray()) {
            key(lock.get().getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        settle();
        Intent next = Shadows.shadowOf(lock.get()).getNextStartedActivity();
        lock.pause().stop().destroy();
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class, next).setup();
        settle();
        return main;
    }

    private static Button key(View view, String digit) {
        if (view instanceof Button && "key".equals(view.getTag()) && digit.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
