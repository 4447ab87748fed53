package com.valvatec.lock;

import android.app.Application;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.Preference;
import com.valvatec.lock.di.ApplicationModule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.DataServer;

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

    /** Lets SafeDB's delayed save run, then opens the stored files anew, as a restarted app does. */
    public static void restartStorage() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        SafeDB.init(app, ApplicationModule.getInstance().getHandler());
    }
}
