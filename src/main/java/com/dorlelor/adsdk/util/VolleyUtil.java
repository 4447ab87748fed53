/*
 * Lazily builds and caches two Volley request queues on the application context: one behind an
 * ImageLoader that uses an in-memory bitmap LRU cache, and one for general requests. loadImage
 * creates the image queue before the loader because the loader wraps that queue. reset stops both
 * queues and clears all three static fields, so the next call rebuilds them from scratch.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {
    /**
     * Wraps imageRequestQueue, so it is created only after that queue exists and is cleared
     * together with it in reset.
     */
    private static ImageLoader imageLoader;
    private static RequestQueue imageRequestQueue;
    private static RequestQueue requestQueue;

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageRequestQueue == null) {
            // The application context keeps the queue from holding on to an Activity passed in as
            // context.
            imageRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(imageRequestQueue, new BitmapLruCache());
        }
        // ImageLoader looks in the BitmapLruCache first and fetches through imageRequestQueue only
        // on a miss; the result goes to the ImageViewListener.
        imageLoader.get(url, new ImageViewListener(imageView));
    }

    /**
     * This stops the queues and drops the references. The next loadImage or getRequestQueue call
     * builds fresh instances.
     */
    public static void reset() {
        if (imageRequestQueue != null) {
            imageRequestQueue.stop();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        imageRequestQueue = null;
        imageLoader = null;
        requestQueue = null;
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // This queue is separate from the image queue, so reset has to stop both.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {
        public BitmapLruCache() {
            this(calculateCacheSize());
        }

        // An eighth of the available heap, in kilobytes
        public static int calculateCacheSize() {
            // maxMemory is in bytes, so dividing gives kilobytes. For example, a 256 MB heap gives
            // 262144 KB, and an eighth of that is a 32768 KB cache.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024L);
            return maxMemory / 8;
        }

        public BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Kilobytes match the unit of calculateCacheSize. A 1080x1920 ARGB_8888 bitmap has
            // 4320 row bytes, so 4320 * 1920 / 1024 = 8100 KB. Integer division counts bitmaps
            // under 1 KB as 0.
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Adapts Volley's ImageCache to LruCache, keyed by whatever string ImageLoader passes.
            return super.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            super.put(url, bitmap);
        }
    }

}
