/*
 * Foreground service that keeps the latest battery state and shows a full-screen charging overlay
 * in a WidgetContainer window. The static helpers send commands as boolean extras. onStartCommand
 * reads them, and a charging command becomes an overlay only while a home-screen package is in
 * front. The battery-changed receiver registered in onCreate refreshes the shared BatteryEntry,
 * the overlay view and the notification. The time-tick receiver is registered only while an
 * overlay exists. removeOverlay is also reached through UnlockListener when the view is swiped
 * away; it removes the window and drops the view.
 */
package com.valvatec.battery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.xiala.Notification;
import com.valvatec.data.Preference;
import com.valvatec.lock.views.views.WidgetContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BatteryService extends Service implements UnlockListener {
    WidgetContainer container;
    /**
     * Stays null when the notification preference is off, so every use checks for null.
     */
    Notification notification = null;

    BatteryView view;

    /**
     * Written by the battery broadcast and by charging commands. A screen command does not change
     * it, so it reuses the last value to decide whether to show the overlay.
     */
    boolean charging;
    GetTopApp topApp;
    /**
     * Keys are the package names of home activities. Values are always true, and only containsKey
     * is ever used.
     */
    HashMap homePackages = new HashMap();
    /**
     * Null until the first ACTION_BATTERY_CHANGED arrives. Until then, an overlay starts at 50
     * percent.
     */
    BatteryEntry entry;
    BroadcastReceiver batteryChangedReceiver;
    BroadcastReceiver screenReceiver;

    public static void startCharging(Context context, boolean chargingState) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_c_", chargingState);
        context.startService(intent);
    }

    public static void startScreen(Context context, boolean screenEvent) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_s_", screenEvent);
        context.startService(intent);
    }

    public static void showOverlay(Context context, boolean show) {
        Intent intent = new Intent(context, BatteryService.class);
        intent.putExtra("_me_o_", show);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Preference.getPrefs().getBoolean("notifiaction_setss_", true)) {
            notification = new Notification(this);
            // Id 101 is the same one passed to updateNotification, so each update replaces this
            // notification.
            startForeground(101, notification.getNotification());
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering usually delivers the
        // current state at once and creates entry.
        registerReceiver(batteryChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (entry == null) {
                    // The first broadcast builds the entry. Later ones update and refresh the same
                    // instance, which the view and the notification both read.
                    entry = new BatteryEntry(context, intent);
                } else {
                    entry.update(intent);
                    entry.refresh();
                }
                charging = entry.isCharging();
                if (view != null) {
                    view.updateBattery(entry);
                }
                int minutes = entry.getRemainingTime();
                if (notification != null)
                    notification.updateNotification(101, charging, entry.getTimeTitle(minutes), entry.getTimeDetail(minutes));
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // The filter passes only screen-on, so each screen-on sends a screen command back to this
        // service while the preference is set.
        registerReceiver(screenReceiver = new BatteryReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));

        topApp = new GetTopApp(this);
        loadHomePackages();
    }


    /**
     * Registered when an overlay is built and unregistered in removeOverlay, so the clock ticks
     * each minute only while the overlay is shown.
     */
    BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (view != null) {
                view.updateTime();
            }
        }
    };

    private void loadHomePackages() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // Flags of 0 return every activity that handles the home intent. The set is taken once, in
        // onCreate.
        List allHomes = getPackageManager().queryIntentActivities(homeIntent, 0);
        if (allHomes != null) {
            Iterator iterator = allHomes.iterator();

            while (iterator.hasNext()) {
                ResolveInfo info = (ResolveInfo) iterator.next();
                this.homePackages.put(info.activityInfo.packageName, Boolean.valueOf(true));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // An overlay command builds the overlay whatever the charging state is. If the overlay
            // already exists, it only refreshes the clock.
            if (intent.hasExtra("_me_o_")) {
                if (intent.getBooleanExtra("_me_o_", false)) {
                    if (container == null) {
                        container = new WidgetContainer(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        container.addToWindow();

                        // 50 is the starting fill before any battery broadcast has arrived.
                        BatteryView newView = new BatteryView(this, R.layout.battery_view, entry == null ? 50 : entry.getPercent());

                        view = newView;
                        newView.updateBattery(entry);

                        newView.setUnlockListener(this);
                        container.addView(newView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

                        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
                    } else {
                        view.updateTime();
                    }
                }
            }
            if (intent.hasExtra("_c_")) {
                charging = intent.getBooleanExtra("_c_", false);
                // Only show the charging screen while a launcher is in front
                if (charging) {
                    String topPack = topApp.getTopPackage();
                    // Example: charging starts while another app is in front, so charging becomes
                    // false and control falls through to the branch that only refreshes an
                    // existing view. A null top package also fails containsKey, because no null
                    // key is ever stored.
                    if (!homePackages.containsKey(topPack)) {
                        charging = false;
                    }
                }
            } else if (!intent.hasExtra("_s_")) {
                return START_STICKY;
            }
            // Builds the overlay the first time. After that it only refreshes the clock.
            if (charging) {
                if (container == null) {
                    container = new WidgetContainer(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    container.addToWindow();

                    BatteryView newView = new BatteryView(this, R.layout.battery_view, entry != null ? entry.getPercent() : 50);

                    view = newView;
                    newView.updateBattery(entry);

                    newView.setUnlockListener(this);
                    container.addView(newView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

                    registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
                } else {
                    view.updateTime();
                }
            } else {
                // When not charging, an open overlay is only refreshed, not removed. Removal
                // happens through removeOverlay.
                if (view != null) {
                    view.updateBattery(entry);
                }
            }
        }
        // START_STICKY makes the system restart the service with a null intent, which the null
        // check above allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // These two receivers are registered in every onCreate. The time-tick receiver is handled
        // inside removeOverlay.
        unregisterReceiver(batteryChangedReceiver);
        unregisterReceiver(screenReceiver);
        removeOverlay();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void removeOverlay() {
        if (container != null) {
            container.removeFromWindow();
            if (view != null) {
                // release unbinds the ButterKnife fields, so the view is dropped right afterwards
                // and never updated again.
                view.release();
            }
            container = null;
            view = null;
        }
        // unregisterReceiver throws if the time-tick receiver is not registered, for example when
        // no overlay was ever shown or it was already removed. The catch absorbs that.
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception | Error e) {
        }
    }
}
