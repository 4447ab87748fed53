package com.valvatec.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.QueuedWork;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Preference;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lib.view.MySurfaceView;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.views.activities.TabMainActivity;
import com.valvatec.lock.views.views.WidgetContainer;
import com.valvatec.security.applock.lite.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.DataServer;

/**
 * Waits for the app's background queue and main looper, restarts its storage as a new process
 * would, sets up the user and the phone, starts activities as the system does and works their
 * views as a user does.
 */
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

    /** Settles until the condition holds, for work done on other threads (server replies, ASYNC subscribers). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 30 s");
            }
            settle();
        }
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

    /** A user past the first run whose secret is this: key type 1, a PIN; 2, a pattern (its dots, 1 to 9 row by row). */
    public static void setSecret(int keyType, String secret) {
        Preference.setConfigValue(keyType, secret);
        Preference.setFakeKey(keyType);
        new SBoolean("first_open_", true).setValue(false);
        Preference.getPrefs().edit().putBoolean("first_open", false).commit();
    }

    /** Installs an app with a launcher entry (pkg.MainActivity), flagged as a system app if asked. */
    public static void installApp(String pkg, String label, boolean system) {
        install(pkg, label, system ? ApplicationInfo.FLAG_SYSTEM : 0, null);
        addActivity(pkg, ".MainActivity", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_DEFAULT);
    }

    /** Installs a lock theme: its activity pkg.Theme answers the theme action; its code file is the given APK, if any. */
    public static void installTheme(String pkg, String apk) {
        install(pkg, null, 0, apk == null ? null : new File(apk).getAbsolutePath());
        addActivity(pkg, ".Theme", "lock.intent.action.LOCK_THEME", Intent.CATEGORY_DEFAULT);
    }

    private static void install(String pkg, String label, int flags, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Gives a package the activity pkg+name, answering the action in the categories. */
    public static void addActivity(String pkg, String name, String action, String... categories) {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + name);
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        for (String category : categories) {
            filter.addCategory(category);
        }
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** Installs an app and locks it in the active profile. */
    public static void lockApp(String pkg, String label) {
        installApp(pkg, label, false);
        ModeEntity mode = ModeAPI.getInstance().getActiveMode();
        mode.getLockedApps().put(pkg, true);
        mode.save();
    }

    /** The app comes to the front, as the usage events tell; lets the lock service look at them. */
    public static void toFront(String pkg) throws InterruptedException {
        UsageStatsManager usage = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        Shadows.shadowOf(usage).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // the app asks for the events up to the wall clock's now, which the looper does not move
        Thread.sleep(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    /**
     * The server stand-in the app is pointed at, as a rule: started before the test if asked,
     * stopped and forgotten after it.
     */
    public static final class Server extends ExternalResource {
        private final boolean atStart;
        private DataServer running;

        public Server(boolean atStart) {
            this.atStart = atStart;
        }

        @Override
        protected void before() throws IOException {
            if (atStart) {
                start();
            }
        }

        public void start() throws IOException {
            start(null);
        }

        /** Serves the project's data, or else this data.json text, with the project's images. */
        public void start(String dataJson) throws IOException {
            stop();
            File data = DataServer.DATA;
            if (dataJson != null) {
                data = File.createTempFile("data", ".json");
                data.deleteOnExit();
                Files.write(data.toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
            }
            running = DataServer.start(0, data, DataServer.IMAGES);
            System.setProperty("applock.server", running.baseUrl());
        }

        /** The server goes down; the app still asks it. */
        public void stop() {
            if (running != null) {
                running.stop();
                running = null;
            }
        }

        @Override
        protected void after() {
            stop();
            System.clearProperty("applock.server");
        }
    }

    /**
     * The app's screens as a user moves through them, as a rule that closes them after the test:
     * the one on top is resumed, those below are stopped, as Android keeps a task.
     */
    public static class Screens extends ExternalResource {
        private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

        @Override
        protected void after() {
            closeAll();
        }

        /**
         * Starts the app from its icon, enters the stored secret (the PIN 1235 of a user past the
         * first run when none is stored) and returns the main screen the unlock leads to.
         */
        public TabMainActivity unlockToMain() throws Exception {
            // ButterKnife lets one click through per main-looper pass; a test that ended without one
            // must not block the next
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            if (!Preference.hasFakeKey()) {
                setSecret(1, "1235");
            }
            Activity lock = launch();
            String secret = Preference.getConfigValue(Preference.getFakeKey());
            if (Preference.getFakeKey() == 2) {
                int[] cells = new int[secret.length()];
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = secret.charAt(i) - '0';
                }
                drawPattern(lock.findViewById(R.id.lpv_lock), true, cells);
            } else {
                typeDigits(lock, secret);
            }
            return next(TabMainActivity.class);
        }

        /** unlockToMain(), then a tap on the main screen's tab with this id. */
        public TabMainActivity unlockToTab(int tab) throws Exception {
            TabMainActivity main = unlockToMain();
            click(main.findViewById(tab));
            return main;
        }

        /** Starts the launcher activity as the home screen does. */
        public <T extends Activity> T launch() throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }

        /** Opens the activity the app started last; null when it started none. */
        public <T extends Activity> T next() throws InterruptedException {
            Intent intent = started();
            return intent == null ? null : this.<T>start(intent);
        }

        /** Opens the activity the app started last, which must be of the given type. */
        public <T extends Activity> T next(Class<T> type) throws InterruptedException {
            Intent intent = started();
            assertNotNull(type.getSimpleName() + " not started", intent);
            assertEquals(type.getName(), type(intent).getName());
            return start(intent);
        }

        public Activity top() {
            return stack.get(stack.size() - 1).get();
        }

        /** The top screen's controller, for the steps of its life the stack doesn't take. */
        public ActivityController<? extends Activity> topController() {
            return stack.get(stack.size() - 1);
        }

        /** Presses Back on the top screen; when it finishes, the one below comes back. */
        public Activity back() throws InterruptedException {
            top().onBackPressed();
            settle();
            return closeFinished();
        }

        /** Destroys finished screens from the top and resumes the one then on top. */
        public Activity closeFinished() throws InterruptedException {
            if (stack.isEmpty() || !top().isFinishing()) {
                return stack.isEmpty() ? null : top();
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

        /** Opens the screen of this class on top of the others. */
        public <T extends Activity> T start(Class<T> type) throws InterruptedException {
            return start(new Intent(RuntimeEnvironment.getApplication(), type));
        }

        /** Opens the screen the intent names on top of the others (and closes it if it finishes at once). */
        @SuppressWarnings("unchecked")
        public <T extends Activity> T start(Intent intent) throws InterruptedException {
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type(intent), intent).setup();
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
            closeFinished();
            return (T) screen.get();
        }

        private static Intent started() throws InterruptedException {
            settle();
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        private static Class<? extends Activity> type(Intent intent) {
            ComponentName component = intent.getComponent();
            String name = component != null ? component.getClassName() : RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            try {
                return Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view as a user does, then lets the app run. */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /** Taps the view and returns the activity it started, taken from the queue (null when none). */
    public static Intent startedBy(View view) throws InterruptedException {
        click(view);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    /** The preference with this key on the activity's preference screen. */
    public static android.preference.Preference preference(Activity activity, String key) {
        return ((android.preference.PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_container)).findPreference(key);
    }

    /** Opens the screen's side menu and taps the item with this title; false when the menu doesn't show it. */
    public static boolean sideMenu(Activity screen, int title) throws InterruptedException {
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerlayout);
        drawer.openDrawer(GravityCompat.START);
        settleDrawer(drawer);
        View item = findText(screen.findViewById(R.id.nav_view), screen.getString(title));
        if (item != null) {
            click((View) item.getParent());
            settleDrawer(drawer);
        }
        return item != null;
    }

    /** Lets the drawer's slide play out, as the frames a phone draws move it. */
    private static void settleDrawer(DrawerLayout drawer) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        drawer.computeScroll();
    }

    /** The next start the app asked of the service of that class, passing over other services; null when none. */
    public static Intent startedService(Class<? extends Service> type) {
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs, on this thread, the jobs the app has handed to the IntentService of that class since
     * the last call; other started services are passed over. Each is destroyed once the jobs
     * have settled, as a service that has run its last job is. Returns how many ran.
     */
    public static int runStartedServices(Class<? extends IntentService> type) throws InterruptedException {
        List<IntentServiceController<? extends IntentService>> ran = new ArrayList<>();
        for (Intent intent; (intent = startedService(type)) != null; ) {
            ran.add(Robolectric.buildIntentService(type, intent).create().handleIntent());
        }
        settle();
        for (IntentServiceController<? extends IntentService> service : ran) {
            service.destroy();
        }
        return ran.size();
    }

    /**
     * Draws over the dots (1 to 9, row by row) of the LockPatternView that is, or is under, the
     * given view, lifting the finger at the end if asked; then lets the app run.
     */
    public static void drawPattern(View in, boolean lift, int... cells) throws InterruptedException {
        View view = in instanceof LockPatternView ? in : views(in, LockPatternView.class).get(0);
        View root = view.getRootView();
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
    public static void typeDigits(Activity activity, String digits) throws InterruptedException {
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

    /** Lets frames pass, then taps the item of a list or grid that shows the given text. */
    public static void tapItem(View list, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AdapterView<?> items = (AdapterView<?>) list;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (findText(items.getChildAt(i), text) != null) {
                tapItem(list, items.getFirstVisiblePosition() + i);
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Taps the item at this position of a list or grid. */
    public static void tapItem(View list, int position) {
        AdapterView<?> items = (AdapterView<?>) list;
        items.performItemClick(items.getChildAt(position - items.getFirstVisiblePosition()), position,
                items.getItemIdAtPosition(position));
    }

    /** The views the app shows in windows of their own (activities' too), in the order they came. */
    public static List<View> windows() {
        ShadowLooper.idleMainLooper();
        List<View> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow()) {
                shown.add(view);
            }
        }
        return shown;
    }

    /** The lock overlay (UnlockView's window) while it is on screen, else null. */
    public static ViewGroup overlay() {
        for (View view : windows()) {
            if (view instanceof WidgetContainer) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    /**
     * Moves a finger sideways over the view, halfway down, from x to x2 (in the view's own
     * coordinates; the same x for a tap) in the given time, then lets go.
     */
    public static void swipe(View view, float x, float x2, long millis) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, 10);
            MotionEvent event = MotionEvent.obtain(t, t + millis * step / 10, action, x + (x2 - x) * step / 10, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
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
