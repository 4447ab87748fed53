// Stand-in for the maker's ad SDK (not available): a strip of native ads. There is never an ad,
// so create() returns null and callers show the screen without it.
package com.valvatec.ad;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class NativeAdsScrollView extends HorizontalScrollView {

    public interface HideListener {
        void onHideProgress(float progress);
    }

    HideListener hideListener;

    NativeAdsScrollView(Context context) {
        super(context);
    }

    public static NativeAdsScrollView create(Context context, String page, int count,
                                             INativeAd.AdClickListener listener) {
        return null;
    }

    public void setHideListener(HideListener listener) {
        hideListener = listener;
    }
}
