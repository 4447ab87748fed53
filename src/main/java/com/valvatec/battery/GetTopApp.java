package com.valvatec.battery;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Tells which app is in front: from the usage events (Lollipop on, needs usage access), before that
 * from the running tasks.
 */
public class GetTopApp {
    private final Context context;
    private String topPackage;
    private long checkedUntil;

    public GetTopApp(Context context) {
        this.context = context;
    }

    /**
     * @return the package of the app in front, or null while it is not known.
     */
    public String getTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getTopPackageFromUsage();
        }
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    /**
     * The last app moved to the front since the previous call (looking back an hour at first); the
     * one found before when none moved since.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTopPackageFromUsage() {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService("usagestats");
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(checkedUntil == 0 ? now - 60 * 60 * 1000 : checkedUntil, now);
        checkedUntil = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackage = event.getPackageName();
            }
        }
        return topPackage;
    }
}
