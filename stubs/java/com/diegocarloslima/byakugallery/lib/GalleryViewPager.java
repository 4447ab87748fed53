// Stand-in for ByakuGallery's GalleryViewPager (library not served): a ViewPager whose pages may
// hold a zoomed TouchImageView. ViewPager leaves a drag to a child that can still scroll that way,
// and TouchImageView reports that while its image can pan.
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
