package com.valvatec.lock.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Start-up of the process: screen-off reaches only receivers registered at run time, so one is
 * registered here; it tells the lock service, which then locks every app again.
 */
public class Start {

    public static void init(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startService(new Intent(context, ApplockService.class).putExtra("_work_", 3));
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
