/*
 * Sets up the app's shared services in the main process only. It finds the current process name
 * and returns early for any process whose name contains a colon. Otherwise it initializes the
 * dependency module, storage, preferences, media, fingerprint, history, the mode and app APIs,
 * tracking and start-up handling in a fixed order, then starts the lock and battery services.
 * Later steps read state set by earlier ones, so the order matters.
 */
package com.valvatec.lock;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ivy.fingerprint.FingerUtil;
import com.valvatec.battery.BatteryService;
import com.valvatec.common.SafeDB;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.ImageManager;
import com.valvatec.data.Preference;
import com.valvatec.data.media.History;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.lock.AppAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.misc.ApplockService;
import com.valvatec.lock.misc.Start;

import java.util.Locale;

public class BaseApp extends Application{


    boolean started = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // A null name, which happens when the pid isn't found, is treated as the main process and
        // runs the full setup.
        String proc = getCurrentProcessName(this);
        // secondary processes (name contains ':') skip the app setup
        if (proc != null && proc.contains(":")) {
            return;
        }

        // Must run first, because SafeDB below takes its handler from this module.
        ApplicationModule.initialize(this);
        SafeDB.init(this, ApplicationModule.getInstance().getHandler());
        Preference.init(this);
        Preference.checkVersionUpgrade(this);

        ImageManager.init(this);
        Configure.initDirs(this);
        MediaCore.init(this);

        FingerUtil.instance.init(this);
        // switch to English when the language preference is set.
        if(Preference.isLanguageChanged() && getResources().getConfiguration().locale != Locale.ENGLISH) {
            Configuration config = getResources().getConfiguration();
            config.locale = Locale.ENGLISH;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        // Both history instances are loaded before the mode and app APIs start.
        History.getInstance(true).load();
        History.getInstance(false).load();

        ModeAPI.getInstance().init(this);
        AppAPI.getInstance().init(this);

        Utils.init();
        TrackerApi.init(this, getResources().getString(com.valvatec.security.applock.lite.R.string.ga_trackingId));
        Start.init(this);
       // Services start last, after every shared component above is ready.
       startService(new Intent(this, ApplockService.class));
       startService(new Intent(this, BatteryService.class));

    }

    /**
     * Scans the running app processes for the entry whose pid matches this one and returns null if
     * none matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }

}
