package com.valvatec.lock.di;

import android.content.Context;

import com.valvatec.security.applock.lite.R;

import java.util.HashMap;

/**
 * The lock list's custom items: entries that are no launchable app (the recent-apps screen of the
 * system UI), with their labels and icons. Their labels are held from the first init until the
 * last release.
 */
public class AppLockModule {
    private static final AppLockModule instance = new AppLockModule();
    private static final String[] CUSTOM_ITEMS = {"com.android.systemui"};
    private static final int[] CUSTOM_LABELS = {R.string.system_app_systemui};
    private static final int[] CUSTOM_ICONS = {R.drawable.app_recent_app};
    private final HashMap<String, String> labels = new HashMap<>();
    private int users;

    public static AppLockModule getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (users++ == 0) {
            for (int i = 0; i < CUSTOM_ITEMS.length; i++) {
                labels.put(CUSTOM_ITEMS[i], context.getString(CUSTOM_LABELS[i]));
            }
        }
    }

    public synchronized void release() {
        if (users > 0 && --users == 0) {
            labels.clear();
        }
    }

    public synchronized HashMap<String, String> getCustomItems() {
        return new HashMap<>(labels);
    }

    public boolean isCustomItem(String pkg) {
        return indexOf(pkg) >= 0;
    }

    public int getIconResource(String pkg) {
        return CUSTOM_ICONS[indexOf(pkg)];
    }

    private int indexOf(String pkg) {
        for (int i = 0; i < CUSTOM_ITEMS.length; i++) {
            if (CUSTOM_ITEMS[i].equals(pkg)) {
                return i;
            }
        }
        return -1;
    }
}
