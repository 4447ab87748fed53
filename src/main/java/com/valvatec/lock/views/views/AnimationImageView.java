/*
 * Shows a bitmap and, when asked, fades it from transparent to opaque.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fades a newly loaded bitmap in.
 */
public class AnimationImageView extends ImageView {

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, boolean animate) {
        setImageBitmap(bitmap);
        if (animate) {
            // Alpha is set to zero first so the 300 ms animation runs from invisible to fully
            // visible.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }
}
