/*
 * Builds, caches and posts the list of apps that can be locked, grouped, on the default EventBus.
 * The label map (package to label) starts from AppLockModule's custom items and then takes each
 * package that has a launcher activity. systemApps marks the custom items and every package
 * flagged FLAG_SYSTEM. Both are built lazily by labels() inside queued work, so init must run
 * first and supply the context.
 */
package com.valvatec.domain.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.valvatec.common.async.QueueEvent;
import com.valvatec.data.events.lock.GetAppsEvent;
import com.valvatec.data.lock.AppEntity;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.lock.di.AppLockModule;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The apps that can be locked: every launchable app but this one, plus the lock module's custom
 * items. Read once from the package manager, then kept up to date by addApp/removeApp; all work
 * runs on the background queue.
 */
public class AppAPI {
    private static final AppAPI instance = new AppAPI();
    /**
     * Packages listed here go to group 0 even when they are flagged as system apps.
     */
    private static final List<String> SOCIAL_APPS = Arrays.asList("com.whatsapp", "com.facebook.katana",
            "com.facebook.orca", "com.instagram.android", "com.twitter.android", "com.snapchat.android",
            "com.tencent.mm", "com.tencent.mobileqq", "jp.naver.line.android", "org.telegram.messenger",
            "com.skype.raider", "com.viber.voip", "com.kakao.talk");
    /**
     * Sorts by label and ignores case, so "adobe" comes before "Camera".
     */
    private static final Comparator<AppEntity> BY_NAME = new Comparator<AppEntity>() {
        @Override
        public int compare(AppEntity a, AppEntity b) {
            return String.CASE_INSENSITIVE_ORDER.compare(a.appName, b.appName);
        }
    };
    private Context context;
    /**
     * Maps package name to label. It is null until labels() first reads the apps, and null again
     * after init, so the next load reads them afresh.
     */
    private HashMap<String, String> labels;
    private final HashSet<String> systemApps = new HashSet<>();

    public static AppAPI getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        labels = null;
    }

    private void queue(Runnable work) {
        new QueueEvent(work).asyncQueue();
    }

    /**
     * Reads the package manager at most once per init. A package with several launcher activities
     * just rewrites its own entry.
     */
    private HashMap<String, String> labels() {
        if (labels == null) {
            labels = AppLockModule.getInstance().getCustomItems();
            systemApps.clear();
            systemApps.addAll(labels.keySet());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
                put(info.activityInfo.packageName);
            }
        }
        return labels;
    }

    private void put(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            // The app's own package is never listed. A package the package manager cannot find is
            // skipped after its stack trace is printed.
            if (!pkg.equals(context.getPackageName())) {
                labels.put(pkg, info.loadLabel(pm).toString());
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    systemApps.add(pkg);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the apps in three groups (social, system, other), each sorted by name, with their lock
     * state in the given mode.
     */
    public void loadApps(final ModeEntity mode) {
        queue(new Runnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<AppEntity>> groups = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    groups.add(new ArrayList<AppEntity>());
                }
                for (Map.Entry<String, String> app : labels().entrySet()) {
                    String pkg = app.getKey();
                    // Social wins over system, so a system-flagged package from SOCIAL_APPS lands
                    // in group 0. Custom items are in systemApps and so land in group 1.
                    int group = SOCIAL_APPS.contains(pkg) ? 0 : systemApps.contains(pkg) ? 1 : 2;
                    // The locked flag is true when the mode's locked-app map has the package as a
                    // key.
                    groups.get(group).add(new AppEntity(pkg, app.getValue(), mode.getLockedApps().containsKey(pkg)));
                }
                for (ArrayList<AppEntity> group : groups) {
                    Collections.sort(group, BY_NAME);
                }
                EventBus.getDefault().post(new GetAppsEvent(groups), "get_app_done");
            }
        });
    }

    /**
     * A newly installed package joins the list when it can be launched.
     */
    public void addApp(final String pkg) {
        queue(new Runnable() {
            @Override
            public void run() {
                // Nothing is added before the first read, because that read will find the package
                // itself. A package without a launch intent stays out, as it would in labels().
                if (labels != null && context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                    put(pkg);
                }
            }
        });
    }

    public void removeApp(final String pkg) {
        queue(new Runnable() {
            @Override
            public void run() {
                if (labels != null) {
                    labels.remove(pkg);
                }
            }
        });
    }
}
