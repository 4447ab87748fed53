/*
 * Keeps decoded bitmaps in an LruCache sized in bytes, and keeps theme previews as PNG files named
 * by name in Configure.iosLockDir. init must run before getBitmap or cacheBackground, since only
 * init creates the cache.
 */
package com.valvatec.data;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Theme images: previews saved as files under Configure.iosLockDir, decoded bitmaps kept in memory
 * by name.
 */
public class ImageManager {
    private static LruCache<String, Bitmap> cache;

    public static void init(Context context) {
        int memoryMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is one eighth of the app's memory class in bytes, so 64 MB gives 8,388,608.
        // Because sizeOf counts each bitmap's bytes, the oldest entries are evicted once the total
        // passes that limit.
        cache = new LruCache<String, Bitmap>(memoryMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static Bitmap getBitmap(String name) {
        return cache.get(name);
    }

    public static void cacheBackground(String name, Bitmap bitmap) {
        // LruCache rejects null values, so a null bitmap is skipped.
        if (bitmap != null) {
            cache.put(name, bitmap);
        }
    }

    public static boolean hasThemePreview(String name) {
        return new File(Configure.iosLockDir + name).exists();
    }

    public static void saveThemePreview(String name, Bitmap bitmap) throws IOException {
        new File(Configure.iosLockDir).mkdirs();
        FileOutputStream out = new FileOutputStream(Configure.iosLockDir + name);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
