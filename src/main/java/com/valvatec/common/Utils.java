package com.valvatec.common;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small helpers: store, share, link and app launches, permission checks, sizes and dialog windows.
 */
public class Utils {
    private static final String MARKET = "market://details?id=";
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    public static void init() {
        // Nothing to prepare: every helper works from the Context it is given.
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /** From Lollipop the foreground app can only be read with usage access; true while it is not granted. */
    public static boolean needUsageAccessPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                != AppOpsManager.MODE_ALLOWED;
    }

    /** The lock needs to read the running tasks and to draw its screen over other apps. */
    public static boolean hasLockPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context));
    }

    public static boolean canRateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET + context.getPackageName()));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void rateApp(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** Opens the store page of a package, or the given store or web link; the web store when no store app answers. */
    public static void openMarket(Context context, String pkgOrUrl) {
        Uri uri = Uri.parse(pkgOrUrl.contains(":") ? pkgOrUrl : MARKET + pkgOrUrl);
        if (!start(context, new Intent(Intent.ACTION_VIEW, uri)) && "market".equals(uri.getScheme())) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + uri.getQueryParameter("id"))));
        }
    }

    public static void openMarketPage(Context context, String pkg) {
        openMarket(context, pkg);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(Context context, String title, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        start(context, Intent.createChooser(intent, title));
    }

    /** Starts an installed app; one that is not installed gets its store page. */
    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            openMarket(context, pkg);
        } else {
            start(context, intent);
        }
    }

    public static void openPackage(Context context, String pkg) {
        launchApp(context, pkg);
    }

    /** Lets the dialog's text fields take focus and bring up the keyboard. */
    public static void setupDialogWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
