package com.valvatec.lock.presenter;

import android.content.Context;

import org.simple.eventbus.EventBus;

/**
 * Base of the presenters: between attach and detach it receives EventBus events.
 */
public class Presenter {
    protected Context appContext;

    public void attach(Context context) {
        appContext = context;
        EventBus.getDefault().register(this);
    }

    public void detach() {
        EventBus.getDefault().unregister(this);
    }
}
