package com.valvatec.lock;

import android.app.Application;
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
import android.widget.TextView;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.lib.view.MySurfaceView;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.views.WidgetContainer;
import com.valvatec.security.applock.lite.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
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
