/*
 * Bridges the app-lock screen to the mode and app data layers through the event bus. attach() sets
 * up the lock module and image loader on the application context, and detach() releases them.
 * loadModes() asks for modes. onReceiveModes() stores the current mode and the list and passes the
 * mode to selectMode(), which requests that mode's apps. onReceiveApps() then hands the apps to
 * the UI controller. The mode field is shared state: toggleAppInCurrentMode() edits its locked-app
 * map, and a delayed task saves it.
 */
package com.valvatec.lock.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.valvatec.common.Utils;
import com.valvatec.common.datatype.SharedHashMap;
import com.valvatec.data.events.lock.GetAppsEvent;
import com.valvatec.data.events.lock.GetModesEvent;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.lock.AppAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Drives the app-lock screen. loadModes() requests modes, the "_g_m_e_" event feeds selectMode(),
 * and that loads apps, which come back on "get_app_done".
 */
public class AppLockPresenter extends Presenter {

    AppLockModule lockModule;
    LoadImagePresenter imageLoader;

    ModeEntity mode;
    ArrayList modes;
    AppLockUIController uiController;

    /**
     * Saves whatever mode the field holds when the task runs, not the mode at the time of posting;
     * scheduleRefresh() posts it.
     */
    private Runnable refreshTask = new Runnable() {
        public void run() {
            mode.save();
        }
    };

    public AppLockPresenter(AppLockUIController controller) {
        uiController = controller;
        imageLoader = LoadImagePresenter.getInstance();
    }

    @Override
    public void attach(Context context) {
        // Replaces the given context with the application context before anything keeps it, so the
        // module and the image loader are not tied to one activity.
        context = context.getApplicationContext();
        super.attach(context);
        lockModule = AppLockModule.getInstance();
        lockModule.init(context);
        imageLoader.attach(context);
    }

    @Override
    public void detach() {
        imageLoader.detach();
        // Clearing lockModule after releasing it means a second detach() skips the release.
        if (lockModule != null) {
            lockModule.release();
            lockModule = null;
        }
        super.detach();
    }

    public void loadModes() {
        ModeAPI.getInstance().loadModes();
        uiController.showLoading();
    }

    public void loadImage(AnimationImageView imageView, String packageName, boolean isCircle) {
        imageLoader.loadImage(imageView, packageName, isCircle);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "get_app_done")
    public void onReceiveApps(GetAppsEvent event) {
        uiController.hideLoading();
        uiController.onAppsLoaded(event.apps);
    }

    public void selectMode(ModeEntity mode) {
        this.mode = mode;
        uiController.showLoading();
        AppAPI.getInstance().loadApps(mode);
    }

    @Subscriber(tag = "_g_m_e_")
    public void onReceiveModes(GetModesEvent event) {
        mode = event.currentMode;
        modes = event.modes;
        // The current mode from the event is selected at once, which shows loading and requests
        // its apps.
        selectMode(mode);
    }

    /**
     * Flips the lock state of one app in the given mode. A package already in the locked map is
     * removed and marked unlocked; otherwise it is added with true and marked locked. Nothing is
     * saved here.
     */
    public void toggleApp(ModeEntity mode, AppEntity appEntity) {
        SharedHashMap map = mode.getLockedApps();
        if (map.containsKey(appEntity.packageName)) {
            map.remove(appEntity.packageName);
            appEntity.locked = false;
        } else {
            map.put(appEntity.packageName, true);
            appEntity.locked = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static public void checkUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.needUsageAccessPermission(context)) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                List infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                // Only prompts when some activity can handle the usage-access settings intent, so
                // no dialog appears on devices without that screen.
                if (infos.size() > 0) {
                    ShowDialogPresenter.showPermissionDialog(context);
                }
            }
        } else {
            // Below Lollipop, the lock permission is checked instead.
            if (!Utils.hasLockPermission(context)) {
                ShowDialogPresenter.showPermissionDialog(context);
            }
        }
    }

    public void toggleAppInCurrentMode(AppEntity appEntity) {
        toggleApp(mode, appEntity);
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        Handler handler = ApplicationModule.getInstance().getHandler();
        // Removing the pending task first turns this into a debounce: toggles at 0 ms, 400 ms and
        // 900 ms give a single save near 1900 ms, one second after the last toggle.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }
}
