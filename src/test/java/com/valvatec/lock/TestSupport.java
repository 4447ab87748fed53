package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.view.LockPatternView;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits for the app's background queue and main looper, restarts its storage as a new process
 * would, starts activities as the system does and works their views as a user does.
 */
public final class TestSupport {
    private static final List<ActivityController<?>> started = new ArrayList<>();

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

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, shows and lays out the activity the intent names; destroyStarted() ends it. */
    public static Activity start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        started.add(c);
        c.setup();
        settle();
        return (Activity) c.get();
    }

    /** Starts the activity the app asked for last, which must be of the expected class. */
    public static Activity next(Class<? extends Activity> expected) throws Exception {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Destroys every activity start() made; call it after each test. */
    public static void destroyStarted() {
        for (ActivityController<?> c : started) c.destroy();
        started.clear();
    }

    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Draws over the dots of the activity's LockPatternView (1 to 9, row by row), lifting the finger at the end if asked. */
    public static void drawPattern(Activity activity, boolean lift, int... cells) throws Exception {
        View root = activity.getWindow().getDecorView();
        LockPatternView view = views(root, LockPatternView.class).get(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length + (lift ? 1 : 0); i++) {
            int c = cells[Math.min(i, cells.length - 1)] - 1;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, at[0] + (c % 3 + .5f) * w, at[1] + (c / 3 + .5f) * h, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Clicks the shown buttons labelled with each digit in turn. */
    public static void typeDigits(Activity activity, String digits) throws Exception {
        List<Button> buttons = views(activity.getWindow().getDecorView(), Button.class);
        for (char d : digits.toCharArray()) {
            for (Button b : buttons) {
                if (b.isShown() && b.getText().toString().equals(String.valueOf(d))) {
                    b.performClick();
                    break;
                }
            }
        }
        settle();
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
