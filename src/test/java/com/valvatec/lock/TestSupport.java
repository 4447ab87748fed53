package com.valvatec.lock;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

import java.util.ArrayList;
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

    /**
     * Runs, on this thread, the jobs the app has handed to the IntentService of that class since
     * the last call; other started services are passed over. Returns how many ran.
     */
    public static int runStartedServices(Class<? extends IntentService> type) throws InterruptedException {
        int ran = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildIntentService(type, intent).create().handleIntent();
                ran++;
            }
        }
        settle();
        return ran;
    }

    /** Clicks the shown view whose text is text; false when there is none. */
    public static boolean clickText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The app's screens as a user moves through them: the one on top is resumed, those below are
     * stopped, as Android keeps a task.
     */
    public static final class Screens {
        private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

        /**
         * For a user who set the PIN 1234 and has seen the first run: starts the app, types the
         * PIN and returns the main screen.
         */
        public Activity unlockToMain() throws InterruptedException {
            Preference.setFakeKey(1);
            Preference.setConfigValue(1, "1234");
            Preference.getPrefs().edit().putBoolean("first_open", false).apply();
            View lock = launch().getWindow().getDecorView();
            for (String digit : new String[]{"1", "2", "3", "4"}) {
                clickText(lock, digit);
            }
            settle();
            return next();
        }

        /** Starts the launcher activity as the home screen does. */
        public Activity launch() throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }

        /** Opens the activity the top one started last; null when it started none. */
        public Activity next() throws InterruptedException {
            Intent intent = Shadows.shadowOf(top()).getNextStartedActivity();
            return intent == null ? null : start(intent);
        }

        public Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /** Presses Back on the top screen; when it finishes, the one below comes back. */
        public Activity back() throws InterruptedException {
            top().onBackPressed();
            settle();
            return closeFinished();
        }

        /** Destroys finished screens from the top and resumes the one then on top. */
        public Activity closeFinished() throws InterruptedException {
            if (!top().isFinishing()) {
                return top();
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
                settle();
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            return stack.isEmpty() ? null : top();
        }

        /** Destroys every screen still open. */
        public void closeAll() {
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> screen = stack.remove(stack.size() - 1);
                if (!screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
        }

        /** Opens the screen the intent names on top of the others. */
        public Activity start(Intent intent) throws InterruptedException {
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            if (below != null) {
                below.stop();
                if (below.get().isFinishing()) {
                    stack.remove(below.destroy());
                }
            }
            stack.add(screen);
            settle();
            // Lets a frame pass, so the screen is laid out with what it has loaded.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return closeFinished();
        }
    }
}
