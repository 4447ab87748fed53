/*
 * Static settings layer over two stores: a SharedPreferences file for flags, counters, slots and
 * timestamps, and SafeDB for the values named in Configure.prefKeys. init must run before any
 * method that touches prefs, and SafeDB.init must run before the methods backed by SafeDB. The
 * password chars and an object map are cached only in memory and are lost when the process ends.
 * Timestamps are stored as int seconds since the epoch.
 */
package com.valvatec.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valvatec.common.SafeDB;
import com.valvatec.common.datatype.SInt;

import java.util.Calendar;
import java.util.HashMap;

public class Preference {
    private static SharedPreferences prefs;
    /**
     * -1 + 1 and 1 - 1 both evaluate to 0, so both fields start with a default of 0.
     */
    public static final SInt fakeKeyInt = new SInt("_cpdp_fk_ii_", -1 + 1);
    public static final SInt fakeInt = new SInt("_cpdp_fake_", 1 - 1);
    /**
     * Filled lazily from prefKeys[1] and cleared by setConfigValue when that key changes.
     */
    private static char[] passwordChars;
    private static final HashMap cache = new HashMap();

    public static void init(Context context) {
        // MODE_MULTI_PROCESS asks the framework to reload the file when another process of the app
        // changes it.
        prefs = context.getSharedPreferences("_c_f_", Context.MODE_MULTI_PROCESS);
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    public static boolean isDaily() {
        return prefs.getBoolean("_DAILY_", false);
    }

    public static void setBriefSlot(int slot) {
        prefs.edit().putInt("brief_slot", slot).apply();
    }

    public static int getBriefSlot() {
        return prefs.getInt("brief_slot", 0);
    }

    /**
     * Writing index 1 drops the cached password chars, so the next getPasswordChars reads the new
     * value. The write itself goes through SafeDB's one-second delayed save.
     */
    public static void setConfigValue(int keyIndex, String value) {
        SafeDB.getInstance().putString(Configure.prefKeys[keyIndex], value);
        if (keyIndex == 1) {
            passwordChars = null;
        }
    }

    public static String getConfigValue(int keyIndex) {
        return SafeDB.getInstance().getString(Configure.prefKeys[keyIndex], "");
    }

    /**
     * Returns the cached array itself, so a caller that changes its chars changes what later
     * callers see. With no stored value the array is empty.
     */
    public static char[] getPasswordChars() {
        if (passwordChars == null) {
            passwordChars = getConfigValue(1).toCharArray();
        }
        return passwordChars;
    }

    public static void setFakeKey(int key) {
        SafeDB.getInstance().putInt(Configure.prefKeys[0], key);
    }

    public static int getFakeKey() {
        // Defaults to 2 when the key is absent; hasFakeKey tells an absent key apart from one
        // stored as 2.
        return SafeDB.getInstance().getInt(Configure.prefKeys[0], 2);
    }

    public static boolean hasFakeKey() {
        return SafeDB.getInstance().containsInt(Configure.prefKeys[0]);
    }

    public static void setKeyRecorded(boolean recorded) {
        prefs.edit().putBoolean("_k_r_", recorded).apply();
    }

    public static boolean isKeyRecorded() {
        return prefs.getBoolean("_k_r_", false);
    }

    public static void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean("vb_i", enabled).apply();
    }

    public static boolean isVibrateEnabled() {
        return prefs.getBoolean("vb_i", true);
    }

    public static void setHideProfile(boolean hideProfile) {
        prefs.edit().putBoolean("_h_p_", hideProfile).apply();
    }

    public static boolean isHideProfile() {
        return prefs.getBoolean("_h_p_", false);
    }

    public static void setFakeKeyEnabled(boolean enabled) {
        prefs.edit().putBoolean("if_k", enabled).apply();
    }

    public static boolean isFakeKeyEnabled() {
        return prefs.getBoolean("if_k", true);
    }

    public static boolean isSoundEnabled() {
        return prefs.getBoolean("_is_s_", true);
    }

    public static void setSoundEnabled(boolean soundEnabled) {
        prefs.edit().putBoolean("_is_s_", soundEnabled).apply();
    }

    /**
     * Reads the count and writes it back with apply, which updates memory at once, so the next
     * read in this process sees the new count.
     */
    public static void incrementIntruderCount() {
        int num = prefs.getInt("ih_nc", 0) + 1;
        prefs.edit().putInt("ih_nc", num).apply();
    }

    /**
     * Returns the count it found before clearing and skips the write when that count is already 0.
     */
    public static int resetIntruderCount() {
        int num = prefs.getInt("ih_nc", 0);
        if (num > 0) {
            prefs.edit().putInt("ih_nc", 0).apply();
        }
        return num;
    }

    public static int getIntruderCount() {
        return prefs.getInt("ih_nc", 0);
    }

    public static void setIntruderAlert(boolean enabled) {
        prefs.edit().putBoolean("ia_k", enabled).apply();
    }

    public static boolean isIntruderAlert() {
        return prefs.getBoolean("ia_k", true);
    }

    public static boolean isNewInstallFlag() {
        return prefs.getBoolean("new_cpd_p_rfs_", false);
    }

    public static void setNewInstallFlag(boolean flag) {
        prefs.edit().putBoolean("new_cpd_p_rfs_", flag).apply();
    }

    /**
     * A stored versionCode below the installed one, including the 0 default on first run, records
     * the new code and clears the new-install flag.
     */
    public static void checkVersionUpgrade(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int lastVersion = prefs.getInt("_cpd_p_ver", 0);
            if (lastVersion < info.versionCode) {
                prefs.edit()
                        .putInt("_cpd_p_ver", info.versionCode)
                        .putBoolean("new_cpd_p_rfs_", false)
                        .apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNewVersion() {
        return prefs.getBoolean("version", false);
    }

    public static String getDescription() {
        return prefs.getString("desc", "");
    }

    public static boolean isFirstAppsVersion() {
        return prefs.getBoolean("apps_new_vesion_one", true);
    }

    public static void clearFirstAppsVersion() {
        prefs.edit().putBoolean("apps_new_vesion_one", false).apply();
    }

    /**
     * Returns true when at least 86400 seconds have passed since the stored mark, which starts at
     * 0, so the first call is true. The mark saved is today's local midnight, not now: a call at
     * 15:00 stores 00:00, a call at 23:00 the same day sees 23 hours and returns false, and a call
     * at 00:05 the next day sees 24 h 5 min and returns true.
     */
    public static boolean checkNewDay() {
        long now = System.currentTimeMillis() / 1000;
        boolean newDay = now - prefs.getInt("_new_day_", 0) >= 86400;
        if (newDay) {
            int n = 1000;
            Calendar calendar = Calendar.getInstance();
            // With n = 1000 each expression evaluates to 0: hour 1000 - 1000 + 1000 - 1000, second
            // -1000 + 1000 + 1000 - 1000, minute 1000 - 1000, millisecond 0.
            calendar.set(Calendar.HOUR_OF_DAY, n * n / n - n + n - n);
            calendar.set(Calendar.SECOND, n * -n / n + n + n - n);
            calendar.set(Calendar.MINUTE, 1 * n - n);
            calendar.set(Calendar.MILLISECOND, n - n);
            int time = (int) (calendar.getTimeInMillis() / 1000);
            prefs.edit().putInt("_new_day_", time).apply();
        }
        return newDay;
    }

    /**
     * Same midnight-based daily check as checkNewDay, kept under its own key so the two are
     * tracked independently.
     */
    public static boolean checkNewSnackBarDay() {
        long now = System.currentTimeMillis() / 1000;
        boolean newDay = now - prefs.getInt("_new_day_snack_bar", 0) >= 86400;
        if (newDay) {
            int n = 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, n * n / n - n + n - n);
            calendar.set(Calendar.SECOND, n * -n / n + n + n - n);
            calendar.set(Calendar.MINUTE, 1 * n - n);
            calendar.set(Calendar.MILLISECOND, n - n);
            int time = (int) (calendar.getTimeInMillis() / 1000);
            prefs.edit().putInt("_new_day_snack_bar", time).apply();
        }
        return newDay;
    }

    public static void setLanguageChanged(boolean changed) {
        prefs.edit().putBoolean("_language_", changed).apply();
    }

    public static boolean isLanguageChanged() {
        return prefs.getBoolean("_language_", false);
    }

    public static void setIntruderSlot(int slot) {
        prefs.edit().putInt("_intruder_sl_", slot).apply();
    }

    public static int getIntruderSlot() {
        return prefs.getInt("_intruder_sl_", 0);
    }

    /**
     * Held in memory only; nothing here is written to either store.
     */
    public static void putCache(String key, Object value) {
        cache.put(key, value);
    }

    public static Object getCache(String key) {
        return cache.get(key);
    }

    /**
     * Seconds since the epoch, as written by saveLastTime. It is 0 if never saved, which makes
     * AdConfig.isFullAdExpired see a long gap.
     */
    public static int getLastTime() {
        return prefs.getInt("_L_S_A_T_", 0);
    }

    public static void saveLastTime() {
        prefs.edit().putInt("_L_S_A_T_", (int) (System.currentTimeMillis() / 1000)).apply();
    }

    public static void setDaily(boolean isDaily) {
        prefs.edit().putBoolean("_DAILY_", isDaily).apply();
    }

    public static void setUpgrade(boolean upgrade) {
        prefs.edit().putBoolean("_UPGRADE_", upgrade).apply();
    }

    public static String getDailyUrl() {
        return prefs.getString("_DAILY_URL_", "");
    }

    public static void setDailyUrl(String url) {
        prefs.edit().putString("_DAILY_URL_", url).apply();
    }

    public static void setBatterySetting(boolean enabled) {
        prefs.edit().putBoolean("battery_seting", enabled).apply();
    }

    public static boolean isBatterySetting(){
        return prefs.getBoolean("battery_seting",false);
    }

    /**
     * Uses the intruder alert key, so this method and setIntruderAlert change the same stored
     * flag.
     */
    public static void setNewAppLockOn(boolean on) {
        setIntruderAlert(on);
    }

    public static boolean isNewAppLockOn() {
        return isIntruderAlert();
    }
}
