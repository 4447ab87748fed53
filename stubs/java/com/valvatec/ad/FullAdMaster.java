// Stand-in for the maker's ad SDK (not available): there is never a full-screen ad to show.
package com.valvatec.ad;

import android.util.Log;

public class FullAdMaster {
    static final FullAdMaster instance = new FullAdMaster();
    FullAdConfig config;

    public static FullAdMaster getInstance() {
        return instance;
    }

    public void setConfig(FullAdConfig config) {
        this.config = config;
    }

    public void show() {
        Log.i("FullAdMaster", "no ad available");
    }
}
