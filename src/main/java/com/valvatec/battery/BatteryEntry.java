package com.valvatec.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery state from an ACTION_BATTERY_CHANGED intent, with the minutes left until full while
 * charging, or until empty otherwise.
 */
public class BatteryEntry {
    int level;
    int scale = 100;
    int plugged;
    int status;
    int remainingTime;

    public BatteryEntry(Context context, Intent intent) {
        update(intent);
        refresh();
    }

    public void update(Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, scale);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /**
     * Estimates at 1 minute per percent on AC, 2 wireless, 3 on USB, and 6 per percent in use.
     */
    public void refresh() {
        if (isCharging()) {
            int rate = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 1
                    : plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? 2 : 3;
            remainingTime = (100 - getPercent()) * rate;
        } else {
            remainingTime = getPercent() * 6;
        }
    }

    public boolean isCharging() {
        return plugged != 0 || status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public int getPercent() {
        return level * 100 / scale;
    }

    /** Minutes left. */
    public int getRemainingTime() {
        return remainingTime;
    }

    /** The hours of a time in minutes. */
    public int getTimeTitle(int minutes) {
        return minutes / 60;
    }

    /** The minutes past the hours of a time in minutes. */
    public int getTimeDetail(int minutes) {
        return minutes % 60;
    }
}
