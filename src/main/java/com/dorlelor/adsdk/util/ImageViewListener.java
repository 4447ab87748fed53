package com.dorlelor.adsdk.util;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows the bitmap Volley loads in one ImageView; on an error the view keeps what it shows.
 */
public class ImageViewListener implements ImageLoader.ImageListener {
    final ImageView imageView;

    public ImageViewListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
