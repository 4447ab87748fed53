package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.QueuedWork;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.Preference;
import com.valvatec.lib.view.MySurfaceView;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.lock.views.views.WidgetContainer;
import com.valvatec.security.applock.lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.DataServer;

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

    /** Settles until the condition holds, for work done on other threads (server replies, ASYNC subscribers). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 30 s");
            }
            settle();
        }
    }

    /** Starts the server stand-in with the project's data and points the app at it. */
    public static DataServer startServer() throws Exception {
        DataServer server = DataServer.start();
        System.setProperty("applock.server", server.baseUrl());
        return server;
    }

    public static void stopServer(DataServer server) {
        System.clearProperty("applock.server");
        server.stop();
    }

    /** Lets the app's hourly server update run and waits until its data (up to the notification texts) and images are stored. */
    public static void serverUpdate() throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        until(() -> Preference.getPrefs().contains("nottitle"));
        settle();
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

    /** Installs a launchable app in Robolectric's package manager. */
    public static void installApp(String pkg, String label, boolean system) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Draws a pattern over a laid-out LockPatternView; cells are numbered 1 to 9 row by row. */
    public static void drawPattern(View view, int... cells) {
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = w * ((cells[i] - 1) % 3 + 0.5f), y = h * ((cells[i] - 1) / 3 + 0.5f);
            touch(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length - 1) {
                touch(view, down, MotionEvent.ACTION_UP, x, y);
            }
        }
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The shown view under root whose text is the given one, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets frames pass so that views lay out their new data, then taps the row showing text. */
    public static void tapText(View root, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The lock overlay (UnlockView's window) while it is on screen, else null. */
    public static ViewGroup overlay() {
        Object windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : ((ShadowWindowManagerImpl) windows).getViews()) {
            if (view instanceof WidgetContainer) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /** Taps the item of a list or grid that shows the given text. */
    public static void tapItem(AdapterView<?> list, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Slides a view sideways by the given share of its width (0: a tap), then lets go. */
    public static void slide(View view, float share) {
        long down = SystemClock.uptimeMillis();
        float x = 10 + view.getWidth() * share;
        touch(view, down, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, down, MotionEvent.ACTION_MOVE, x, 10);
        touch(view, down, MotionEvent.ACTION_UP, x, 10);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Acts as the phone: makes the lock's camera surface, and once the capture has opened the camera
     * and asks for a preview frame, hands it one (NV21, blank) and waits till the camera is put back.
     * False when no capture asked within a while.
     */
    public static boolean cameraFrame(View lock) throws Exception {
        SurfaceView surface = (SurfaceView) lock.findViewById(R.id.surface);
        SurfaceHolder holder = Shadows.shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field opened = MySurfaceView.class.getDeclaredField("camera");
        Field waiting = ShadowCamera.class.getDeclaredField("previewCallback");
        opened.setAccessible(true);
        waiting.setAccessible(true);
        for (int i = 0; i < 250; i++) {
            Camera camera = (Camera) opened.get(surface);
            if (camera != null && waiting.get(Shadow.extract(camera)) != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
                for (int j = 0; j < 600 && opened.get(surface) != null; j++) {
                    Thread.sleep(50);
                }
                settle();
                return true;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        return false;
    }
}
