/*
 * Polls the app in front every half second, and also takes front-app and screen-off reports
 * through start intents. When the front app is locked in the active mode and has no valid unlock
 * time, it opens UnlockView for that app. A successful UnlockEvent stores the unlock time for the
 * app being locked. The brief slot then decides whether the app is still unlocked when it comes
 * back. lockedPackage marks the app the lock view currently covers, and frontPackage is the last
 * app seen, so the same app is never handled twice in a row.
 */
package com.valvatec.lock.misc;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.valvatec.battery.GetTopApp;
import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;

/**
 * Watches which app is in front and lays the lock over a locked one until the right secret is
 * entered. How long an unlocked app stays open follows the lock frequency (brief slot): 0 until it
 * leaves the front, 1 five minutes, 2 until the screen goes off.
 * Work codes: 1 offers to lock the newly installed _pkg_, 2 hands on _pkg_ as the app in front,
 * 3 tells that the screen went off.
 */
public class ApplockService extends Service {
    /**
     * Polling period in milliseconds for the check loop.
     */
    private static final long CHECK_INTERVAL = 500;
    private static final long FIVE_MINUTES = 5 * 60 * 1000;
    private final Handler handler = new Handler();
    /**
     * Package to elapsedRealtime of its last successful unlock. It is cleared on screen-off, which
     * is what ends brief slot 2.
     */
    private final HashMap<String, Long> unlockTimes = new HashMap<>();
    private GetTopApp topApp;
    private String frontPackage;
    private String lockedPackage;

    /**
     * Reposts itself after each check, so the loop runs from onCreate until onDestroy removes it.
     */
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            onFrontApp(topApp.getTopPackage());
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        topApp = new GetTopApp(this);
        EventBus.getDefault().register(this);
        handler.post(check);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; there is no work to do then.
        if (intent != null) {
            String pkg = intent.getStringExtra("_pkg_");
            switch (intent.getIntExtra("_work_", 0)) {
                case 1:
                    if (Preference.isNewAppLockOn()) {
                        askToLock(pkg);
                    }
                    break;
                case 2:
                    onFrontApp(pkg);
                    break;
                case 3:
                    // Forgetting frontPackage makes the next poll treat the current app as new, so
                    // it is checked again.
                    unlockTimes.clear();
                    frontPackage = null;
                    break;
            }
        }
        return START_STICKY;
    }

    private void onFrontApp(String pkg) {
        // Acts only when the front app changes, so an app that stays in front is not locked again
        // on every poll.
        if (pkg == null || pkg.equals(frontPackage)) {
            return;
        }
        frontPackage = pkg;
        if (ModeAPI.getInstance().getActiveMode().getLockedApps().containsKey(pkg) && !isUnlocked(pkg)) {
            // The view is initialised only when no lock is showing; while one is, it is just
            // switched to the new app.
            if (lockedPackage == null) {
                UnlockView.instance.init(this);
            }
            lockedPackage = pkg;
            UnlockView.instance.showApp(pkg);
        } else if (lockedPackage != null && !pkg.equals(getPackageName())) {
            lockedPackage = null;
            UnlockView.instance.reset();
        }
    }

    private boolean isUnlocked(String pkg) {
        Long time = unlockTimes.get(pkg);
        if (time == null) {
            return false;
        }
        // For slot 1, an app unlocked at 100000 ms is still open at 350000 ms, because 250000 <
        // 300000. Slot 0 and any other value always lock again.
        switch (Preference.getBriefSlot()) {
            case 1:
                return SystemClock.elapsedRealtime() - time < FIVE_MINUTES;
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Subscriber
    public void onUnlock(UnlockEvent event) {
        // Failed attempts change nothing. A success unlocks only the app being covered.
        if (event.success && lockedPackage != null) {
            unlockTimes.put(lockedPackage, SystemClock.elapsedRealtime());
            lockedPackage = null;
            UnlockView.instance.reset();
        }
    }

    private void askToLock(final String pkg) {
        PackageManager pm = getPackageManager();
        CharSequence label;
        try {
            // An app that cannot be found gets no dialog.
            label = pm.getApplicationInfo(pkg, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MessageBox)
                .setTitle(R.string.lock_new_app)
                .setMessage(getString(R.string.ask_lock_new, label))
                .setPositiveButton(R.string.lock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ModeEntity mode = ModeAPI.getInstance().getActiveMode();
                        mode.getLockedApps().put(pkg, true);
                        mode.save();
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
        // A Service has no activity window, so the dialog needs a system alert window type to be
        // shown.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
