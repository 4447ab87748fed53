/*
 * Turns EventBus posts of QueueEvent into background work. A single thread takes the events in the
 * order they are posted, so each one starts only after the one before it has finished.
 */
package com.valvatec.lock.di;

import android.content.Context;

import com.valvatec.common.async.QueueEvent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs every QueueEvent posted on the EventBus, one after another, on one background thread.
 */
public class QueuedEventExecutorModule {
    private static QueuedEventExecutorModule instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "queued-events");
            // A daemon thread, so this idle worker does not keep the VM from exiting.
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Registers only once, however many times it is called, so each event is queued exactly once.
     */
    public static synchronized void setup(Context context) {
        if (instance == null) {
            instance = new QueuedEventExecutorModule();
            EventBus.getDefault().register(instance);
        }
    }

    /**
     * POST mode delivers on the posting thread, and execute only queues the event, so the poster
     * never waits for the work itself.
     */
    @Subscriber(mode = ThreadMode.POST)
    public void onQueueEvent(QueueEvent event) {
        executor.execute(event);
    }
}
