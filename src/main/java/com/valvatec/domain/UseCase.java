package com.valvatec.domain;

import android.content.Context;

import org.simple.eventbus.EventBus;

/**
 * A background job answering request events: it is on the bus, so its ASYNC subscribers run, until
 * it is finished or released.
 */
public abstract class UseCase {
    protected Context context;
    protected EventBus eventBus;

    public UseCase(Context context, EventBus bus) {
        this.context = context;
        this.eventBus = bus;
        bus.register(this);
    }

    public void finish() {
        eventBus.unregister(this);
    }

    public void release() {
        finish();
    }
}
