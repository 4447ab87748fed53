package com.valvatec.common.async;

import org.simple.eventbus.EventBus;

/**
 * Work for the serial background queue (QueuedEventExecutorModule), handed over through the EventBus.
 */
public class QueueEvent implements Runnable {
    final Runnable runnable;

    public QueueEvent(Runnable runnable) {
        this.runnable = runnable;
    }

    public void asyncQueue() {
        EventBus.getDefault().post(this);
    }

    @Override
    public void run() {
        runnable.run();
    }
}
