package com.valvatec.domain;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import com.valvatec.data.Preference;

/**
 * The lock screen's theme: "default" (the app's own lock layouts) or the package of an installed
 * theme app, whose resources the lock layouts are inflated from.
 */
public final class ThemeAPI {
    private static final String THEME_KEY = "_l_theme_";
    private static Context appContext;
    private static Context themeContext;
    private static boolean themeChanged;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Builds the current theme's context; the lock views built from it are up to date again.
     */
    public static void loadTheme() {
        themeContext = createThemeContext(getCurrentTheme());
        themeChanged = false;
    }

    public static String getCurrentTheme() {
        return Preference.getPrefs().getString(THEME_KEY, "default");
    }

    public static void applyTheme(Context context, String pkg) {
        init(context);
        if (!getCurrentTheme().equals(pkg)) {
            Preference.getPrefs().edit().putString(THEME_KEY, pkg).apply();
            themeContext = createThemeContext(pkg);
            themeChanged = true;
        }
    }

    /**
     * @return true when a theme was applied since the lock views were last built (loadTheme).
     */
    public static boolean isThemeChanged() {
        return themeChanged;
    }

    /**
     * Applies the theme package a theme app hands back in its "theme" extra.
     */
    public static boolean handleThemeResult(Activity activity, Intent data) {
        String pkg = data == null ? null : data.getStringExtra("theme");
        if (pkg == null || pkg.equals(getCurrentTheme())) {
            return false;
        }
        applyTheme(activity, pkg);
        return true;
    }

    /**
     * The theme package's resources (the app's own for "default", or when the package is gone),
     * with the app's class loader, so theme layouts can name the app's views.
     */
    public static Context getThemeContext() {
        if (themeContext == null) {
            themeContext = createThemeContext(getCurrentTheme());
        }
        return themeContext;
    }

    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Context createThemeContext(String pkg) {
        if (!"default".equals(pkg)) {
            try {
                return new ContextWrapper(appContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY)) {
                    LayoutInflater inflater;

                    @Override
                    public ClassLoader getClassLoader() {
                        return appContext.getClassLoader();
                    }

                    @Override
                    public Object getSystemService(String name) {
                        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                            if (inflater == null) {
                                inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
                            }
                            return inflater;
                        }
                        return super.getSystemService(name);
                    }
                };
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appContext;
    }
}
