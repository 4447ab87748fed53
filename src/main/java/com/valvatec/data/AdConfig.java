/*
 * Builds ad settings from the adcfg object of a server response and keeps them in static fields
 * until a show method hands one to its ad manager. parseConfig fills the three native configs
 * first, then the full-screen config. The native configs share the order, count and enable flags
 * but differ in IDs and size. A show method called before parsing passes null.
 */
package com.valvatec.data;

import com.valvatec.ad.FullAdConfig;
import com.valvatec.ad.FullAdMaster;
import com.valvatec.ad.NativeAdConfig;
import com.valvatec.ad.NativeAdMaster;
import com.valvatec.common.ICacheHandler;

import org.json.JSONObject;

public class AdConfig {
    static FullAdConfig fullConfig;
    static NativeAdConfig unlockConfig;
    static NativeAdConfig scanConfig;
    static NativeAdConfig chargingConfig;

    public static void showFullAd() {
        FullAdMaster.getInstance().setConfig(fullConfig);
    }

    /**
     * Each of the three page labels selects its own config. Any other label does nothing, and a
     * null page throws from the switch.
     */
    public static void showNativeAd(String page) {
        switch (page) {
            case "扫描结果页":
                NativeAdMaster.getInstance(page).setConfig(scanConfig);
                break;
            case "充电页":
                NativeAdMaster.getInstance(page).setConfig(chargingConfig);
                break;
            case "解锁页":
                NativeAdMaster.getInstance(page).setConfig(unlockConfig);
                break;
        }
    }

    /**
     * data must contain an adcfg object: otherwise optJSONObject returns null and the first adcfg
     * call in parseNativeConfigs throws NullPointerException.
     */
    public static void parseConfig(JSONObject data, ICacheHandler cacheHandler) {
        parseNativeConfigs(data, cacheHandler);
        parseFullConfig(data);
    }

    static void parseNativeConfigs(JSONObject data, ICacheHandler cacheHandler) {
        // Missing fields fall back to the org.json defaults: an empty string, false or 0.
        JSONObject adcfg = data.optJSONObject("adcfg");
        NativeAdConfig config = new NativeAdConfig();
        config.setAdmobId(adcfg.optString("amNativeId"));
        config.setAdmobEnabled(adcfg.optBoolean("hasAmNative"));
        config.setOrders(adcfg.optString("nativeOrders"));
        config.setFacebookId(adcfg.optString("fbNativeId"));
        config.setFacebookCount(adcfg.optInt("fbNativeCount"));
        config.setFacebookEnabled(adcfg.optBoolean("hasFbNative"));
        config.setOwnEnabled(adcfg.optBoolean("hasOurNative"));
        config.setTotalCount(adcfg.optInt("nativeTotalCount"));
        // Sizes are fixed in code, not read from the response: 282 by 174 here and for the
        // charging page, 344 by 280 for the scan page.
        config.setWidth(282);
        config.setHeight(174);

        config.setPsEnabled(adcfg.optBoolean("hasPs"));
        config.setPsNativeId(adcfg.optInt("psNativeId"));
        config.setPsSlotId(adcfg.optInt("psSlotId"));
        config.setPsCount(adcfg.optInt("psCount"));
        unlockConfig = config;

        config = new NativeAdConfig();
        config.setAdmobId(adcfg.optString("amNativeIdScan"));
        config.setAdmobEnabled(adcfg.optBoolean("hasAmNative"));
        config.setOrders(adcfg.optString("nativeOrders"));
        config.setFacebookId(adcfg.optString("fbNativeIdScan"));
        config.setFacebookCount(adcfg.optInt("fbNativeCount"));
        config.setFacebookEnabled(adcfg.optBoolean("hasFbNative"));
        config.setOwnEnabled(adcfg.optBoolean("hasOurNative"));
        config.setTotalCount(adcfg.optInt("nativeTotalCount"));
        config.setWidth(344);
        config.setHeight(280);

        config.setPsEnabled(adcfg.optBoolean("hasPs"));
        config.setPsNativeId(adcfg.optInt("psNativeId"));
        config.setPsSlotId(adcfg.optInt("psSlotId"));
        config.setPsCount(adcfg.optInt("psCount"));
        scanConfig = config;

        // The charging config takes its IDs from separate fields and sets no Ps values.
        config = new NativeAdConfig();
        config.setFacebookId(adcfg.optString("chargingFb"));
        config.setAdmobId(adcfg.optString("chargingAm"));
        config.setFacebookEnabled(adcfg.optBoolean("hasFbNative"));
        config.setAdmobEnabled(adcfg.optBoolean("hasAmNative"));
        config.setOrders(adcfg.optString("nativeOrders"));
        config.setFacebookCount(adcfg.optInt("fbNativeCount"));
        config.setOwnEnabled(adcfg.optBoolean("hasOurNative"));
        config.setTotalCount(adcfg.optInt("nativeTotalCount"));
        config.setWidth(282);
        config.setHeight(174);
        chargingConfig = config;

        // Runs after all three configs are assigned and receives the whole response, not only
        // adcfg.
        NativeAdMaster.init(data, cacheHandler);
    }

    static void parseFullConfig(JSONObject data) {
        JSONObject adcfg = data.optJSONObject("adcfg");
        FullAdConfig config = new FullAdConfig();
        config.setAdmobId(adcfg.optString("admobInterId"));
        config.setAdmobEnabled(adcfg.optBoolean("hasAdmobInter"));
        config.setFacebookId(adcfg.optString("fbInterId"));
        config.setFacebookEnabled(adcfg.optBoolean("hasFbInter"));
        config.setOrder(adcfg.optInt("interOrder"));
        config.setRate(adcfg.optInt("interRate"));
        fullConfig = config;
    }

    /**
     * Compares the seconds since Preference.saveLastTime with the interval in seconds. With 5
     * minutes the limit is 300, so a last time of 1000 gives true at 1301 and false at 1300.
     * Returns false until parseFullConfig has run.
     */
    public static boolean isFullAdExpired() {
        if (fullConfig != null) {
            int time = Preference.getLastTime();
            long now = System.currentTimeMillis() / 1000;
            return (now - time) > fullConfig.getIntervalMinutes() * 60;
        }
        return false;
    }
}
