// Stand-in for the maker's ad SDK (not available): no ad network here, so no ad is ever
// available and the callers' no-ad branches run.
package com.valvatec.ad;

import android.content.Context;

public class AdMaster {
    static Context context;
    static String cacheDir;

    public static void init(Context context, String cacheDir) {
        AdMaster.context = context.getApplicationContext();
        AdMaster.cacheDir = cacheDir;
    }
}
