/*
 * Keeps the app list in step with installs and removals and starts ApplockService for any other
 * broadcast. Packages that declare a lock-theme activity, replacement updates and this app's own
 * packages are skipped.
 */
package com.valvatec.lock.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.valvatec.domain.lock.AppAPI;

import java.util.List;

public class UpdateAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("haha", "update recv");
        switch (action) {
            // A new install is passed to the lock service with work code 1 and is also added to
            // the app list.
            case Intent.ACTION_PACKAGE_ADDED:
                String pkg = getPackageNameFromIntent(context, intent);
                if (pkg != null && !hasLockThemeApp(context, pkg)) {
                    context.startService(new Intent(context, ApplockService.class).putExtra("_work_", 1).putExtra("_pkg_", pkg));
                    AppAPI.getInstance().addApp(pkg);
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                pkg = getPackageNameFromIntent(context, intent);
                // Removal only updates the app list and does not notify the service.
                if (pkg != null && !hasLockThemeApp(context, pkg)) {
                    AppAPI.getInstance().removeApp(pkg);
                    break;
                }
                break;
            // Any other action starts ApplockService with no extras.
            default:
                context.startService(new Intent(context, ApplockService.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * A package counts as a theme when it declares an activity for the lock-theme action.
     */
    private boolean hasLockThemeApp(Context context, String pkg) {
        Intent intent = new Intent("lock.intent.action.LOCK_THEME");
        intent.setPackage(pkg);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list != null && list.size() > 0;
    }

    private String getPackageNameFromIntent(Context context, Intent intent) {
        // Broadcasts that are part of a replacing update return null, so an upgrade is never
        // treated as an add or a remove.
        if (intent.getDataString() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data string has the form package:name, so package:com.foo gives com.foo.
            String pkg = intent.getDataString().substring("package:".length());
            // Any name that begins with this app's package name is excluded.
            if (!pkg.startsWith(context.getPackageName())) {
                return pkg;
            }
        }
        return null;
    }
}
