package com.valvatec.lock;

import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.Preference;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.activities.TabMainActivity;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Lets SafeDB's delayed save and the preferences' pending writes run, then reads both from their
     * files anew, as a restarted app does.
     */
    public static void restartStorage() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        SafeDB.init(app, ApplicationModule.getInstance().getHandler());
        QueuedWork.waitToFinish();
        ReflectionHelpers.callInstanceMethod(app.getBaseContext(), "reloadSharedPreferences");
    }

    /**
     * Opens the app as its launcher icon does with the PIN 1235 stored, types the PIN on the lock
     * screen's keys and shows the main screen the unlock leads to.
     */
    public static ActivityController<TabMainActivity> openMainScreen() throws Exception {
        // ButterKnife lets one click through per main-looper pass; a test that ended without one
        // must not block the next
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Preference.setConfigValue(1, "1235");
        Preference.setFakeKey(1);
        Preference.getPrefs().edit().putBoolean("first_open", false).apply();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> lock = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        settle();
        for (String digit : new String[]{"1", "2", "3", "5"}) {
            find(lock.get().getWindow().getDecorView(), "key", digit).performClick();
        }
        settle();
        ActivityController<TabMainActivity> main = follow(lock.get(), TabMainActivity.class);
        lock.destroy();
        return main;
    }

    /** Shows the activity that {@code from} started last, which must be of the given type. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> shown = Robolectric.buildActivity(type, next).setup();
        settle();
        return shown;
    }

    /** Taps the view as a user does, then lets the main looper run. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of the preference with this title in the activity's preference list. */
    public static void tapPreference(Activity activity, String title) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof android.preference.Preference
                    && title.equals(String.valueOf(((android.preference.Preference) item).getTitle()))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no preference " + title);
    }

    /** The first view under root with this tag (any, when null) whose text is the given one. */
    public static View find(View root, Object tag, String text) {
        if ((tag == null || tag.equals(root.getTag())) && root instanceof TextView
                && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), tag, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
