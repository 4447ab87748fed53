// Stand-in for the maker's ad SDK (not available): one master per page; no ad network here, so
// it is never enabled and has no ad.
package com.valvatec.ad;

import android.content.Context;
import android.view.View;

import com.valvatec.common.ICacheHandler;

import org.json.JSONObject;

import java.util.HashMap;

public class NativeAdMaster {
    static final HashMap<String, NativeAdMaster> masters = new HashMap<>();
    static JSONObject data;
    static ICacheHandler cacheHandler;
    NativeAdConfig config;

    public static synchronized NativeAdMaster getInstance(String page) {
        NativeAdMaster master = masters.get(page);
        if (master == null) {
            masters.put(page, master = new NativeAdMaster());
        }
        return master;
    }

    public static void init(JSONObject data, ICacheHandler cacheHandler) {
        NativeAdMaster.data = data;
        NativeAdMaster.cacheHandler = cacheHandler;
    }

    public void setConfig(NativeAdConfig config) {
        this.config = config;
    }

    public boolean isEnabled() {
        return false;
    }

    public void loadAds() {
    }

    public INativeAd getAd(int index) {
        return null;
    }

    public View createAdView(Context context, int style, INativeAd ad, IOnAdClickListener listener) {
        return null;
    }
}
