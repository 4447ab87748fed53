/*
 * Holds the process-wide context and a main-looper Handler in a static singleton. Building it
 * through initialize also sets up event execution, ads and periodic server updates, then
 * initializes the app-lock module.
 */
package com.valvatec.lock.di;

import android.content.Context;
import android.os.Handler;

import com.valvatec.ad.AdMaster;
import com.valvatec.data.Configure;
import com.valvatec.data.ServerAPI;

public class ApplicationModule {


    private static ApplicationModule instance;

    /**
     * Null until initialize has run.
     */
    public static ApplicationModule getInstance() {
        return instance;
    }

    final Context context;
    final Handler handler;

    private ApplicationModule(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
        QueuedEventExecutorModule.setup(context);
        AdMaster.init(context, Configure.iosLockDir);
        ServerAPI.startPeriodicUpdate(context, handler);
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }


    /**
     * Each call replaces the instance and repeats the constructor's side effects.
     */
    public static void initialize(Context context) {
        instance = new ApplicationModule(context);
        AppLockModule.getInstance().init(context);
    }
}
