package com.valvatec.lock;

import android.app.Application;

import com.valvatec.common.SafeDB;
import com.valvatec.common.async.QueueEvent;
import com.valvatec.lock.di.ApplicationModule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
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

    /** Settles until the condition holds, for work done on other threads (server replies, ASYNC subscribers). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in 10 s");
            }
            settle();
        }
    }

    /** Lets SafeDB's delayed save run, then opens the stored files anew, as a restarted app does. */
    public static void restartStorage() throws InterruptedException {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        SafeDB.init(app, ApplicationModule.getInstance().getHandler());
    }
}
