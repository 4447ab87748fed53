// Stand-in for the maker's ad SDK (not available): a loaded native ad.
package com.valvatec.ad;

import android.view.View;
import android.widget.ImageView;

public interface INativeAd {
    String getTitle();

    String getSubtitle();

    void loadImage(ImageView imageView);

    void registerView(View view, IOnAdClickListener listener);

    void destroy();

    interface AdClickListener {
        void onClick(INativeAd ad);
    }
}
