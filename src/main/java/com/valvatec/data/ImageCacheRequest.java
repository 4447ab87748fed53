/*
 * A queued GET that caches one image for cacheKey. The reply is decoded to a bitmap and written as
 * a PNG under Configure.iosLockDir with the key as its file name. Only after that is the key
 * mapped to its url in Preference, so an entry there means the file was fully written. Any failure
 * is printed and adds no Preference entry.
 */
package com.valvatec.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageCacheRequest extends ServerRequest {

    final ServerAPI owner;
    final String cacheKey;

    ImageCacheRequest(ServerAPI owner, String url, String cacheKey) {
        super(url);
        this.owner = owner;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(InputStream inputStream) {
        try {
            Log.e("haha", "success: " + url);
            File file = new File(Configure.iosLockDir + cacheKey);
            // A key that does not name a file directly in the cache directory, such as "../x" or
            // "sub/x", is refused before anything is written.
            if (!isInCacheDir(file)) {
                Log.e("haha", "invalid cache key: " + cacheKey);
                return;
            }
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream
                    (file));
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(inputStream);
                bmp.compress(Bitmap.CompressFormat.PNG, 50, out);
            } finally {
                out.close();
            }
            bmp.recycle();
            Preference.getPrefs().edit().putString(cacheKey, url).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInCacheDir(File file) {
        try {
            // The base is built the same way as the cache file path, and the canonical parents are
            // compared, so ".." parts and symbolic links are resolved first.
            File base = new File(Configure.iosLockDir + "x").getCanonicalFile().getParentFile();
            File parent = file.getCanonicalFile().getParentFile();
            return base != null && base.equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.e("haha", "code " + code + " excep: " + message + " url: " + url);
    }
}
