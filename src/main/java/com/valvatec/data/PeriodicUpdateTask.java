/*
 * Posted on the handler, it calls ServerAPI.startPeriodicUpdate again with the same context and
 * handler it was built with.
 */
package com.valvatec.data;

import android.content.Context;
import android.os.Handler;

/**
 * Runs the next hourly server update.
 */
class PeriodicUpdateTask implements Runnable {

    final Context ctx;
    final Handler handler;

    PeriodicUpdateTask(Context ctx, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
    }

    @Override
    public void run() {
        ServerAPI.startPeriodicUpdate(ctx, handler);
    }
}
