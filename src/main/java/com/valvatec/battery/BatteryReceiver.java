/*
 * Turns screen-on, screen-off and user-present broadcasts into a screen command for
 * BatteryService, and turns every other action into a charging command. The charging flag is true
 * only for ACTION_POWER_CONNECTED. Both kinds of command are dropped while the battery-setting
 * preference is off.
 */
package com.valvatec.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvatec.data.Preference;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("haha", "receive " + intent);
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                || Intent.ACTION_USER_PRESENT.equals(intent.getAction())
                || Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Log.e("haha", "now here");
            if (Preference.isBatterySetting()) {
                // All three screen actions pass true, including screen-off. The service only
                // checks that the extra is present.
                BatteryService.startScreen(context, true);
            }
        } else {
            // Any other action, such as ACTION_POWER_DISCONNECTED, sends a charging flag of false.
            if (Preference.isBatterySetting())
                BatteryService.startCharging(context, Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
        }
    }
}
