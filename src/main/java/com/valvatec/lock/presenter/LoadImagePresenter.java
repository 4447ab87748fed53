/*
 * Each request is keyed by "pkg:" plus a package name or "file:" plus a path. A cache hit is set
 * on the view at once. Otherwise the view is cleared and its key recorded in pending, and when now
 * is true a Source is queued on the single executor. The result is cached and posted to the main
 * thread, and it is applied only if the view still wants the same key. attach and detach count
 * users: the first attach creates the executor, and the last detach stops it and empties the
 * cache.
 */
package com.valvatec.lock.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import com.valvatec.data.media.File;
import com.valvatec.data.media.Folder;
import com.valvatec.data.media.MediaCore;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.views.views.AnimationImageView;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads app icons and photo/video thumbnails on a background thread into a memory cache. Works
 * while at least one screen has it attached. With "now" false (a list in a fling) a view gets a
 * cached image only; the list binds it again when the fling ends.
 */
public class LoadImagePresenter {
    private static final LoadImagePresenter instance = new LoadImagePresenter();
    private static final int THUMB_SIZE = 256;
    /**
     * The limit counts bytes through getByteCount. A 256x256 ARGB_8888 thumbnail takes 262144
     * bytes, so about 32 of them fit in 8 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Holds the key each view currently wants. A recycled view that was rebound to another key
     * ignores late results. Weak keys let views that are gone drop out.
     */
    private final WeakHashMap<AnimationImageView, String> pending = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private Context context;
    private int users;

    private interface Source {
        Bitmap load() throws Exception;
    }

    public static LoadImagePresenter getInstance() {
        return instance;
    }

    /**
     * Always keeps the application context, so no screen is held by this singleton.
     */
    public synchronized void attach(Context context) {
        this.context = context.getApplicationContext();
        if (users++ == 0) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void detach() {
        // Extra detach calls are ignored once the count is zero. shutdownNow interrupts the
        // running load and drops queued ones.
        if (users > 0 && --users == 0) {
            executor.shutdownNow();
            executor = null;
            cache.evictAll();
        }
    }

    public void init(Context context) {
        attach(context);
    }

    public void release() {
        detach();
    }

    public void loadImage(AnimationImageView view, final String pkg, boolean now) {
        // Custom items come straight from resources, with no cache or background work.
        if (AppLockModule.getInstance().isCustomItem(pkg)) {
            pending.remove(view);
            view.setImageResource(AppLockModule.getInstance().getIconResource(pkg));
            return;
        }
        load(view, "pkg:" + pkg, now, new Source() {
            @Override
            public Bitmap load() {
                // Packages that cannot be found fall back to the system's default activity icon.
                PackageManager pm = context.getPackageManager();
                Drawable icon;
                try {
                    icon = pm.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    icon = pm.getDefaultActivityIcon();
                }
                return toBitmap(icon);
            }
        });
    }

    public void loadImage(File file, AnimationImageView view, boolean now) {
        loadFileImage(file, view, now);
    }

    public void loadFolderImage(Folder folder, AnimationImageView view, boolean now) {
        if (folder.getCount() > 0) {
            loadFileImage(folder.getFile(0), view, now);
        } else {
            pending.remove(view);
            view.setImageDrawable(null);
        }
    }

    /**
     * A vault file is decoded to a private temporary copy first.
     */
    public void loadFileImage(final File file, AnimationImageView view, boolean now) {
        load(view, "file:" + file.path, now, new Source() {
            @Override
            public Bitmap load() throws Exception {
                String path = file.path;
                // The decrypted copy always goes to the same cache file name.
                java.io.File copy = new java.io.File(context.getCacheDir(), "thumb");
                if (file.encrypted) {
                    MediaCore.decode(file.path, copy.getPath());
                    path = copy.getPath();
                }
                try {
                    // Type 1 is read as video through the media thumbnail helper; every other type
                    // is decoded as an image.
                    if (file.type == 1) {
                        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    }
                    // The first pass reads only the size. The sample size derived from it, aimed
                    // at 256x256, then makes the second pass decode a smaller bitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = ThemeAPI.calculateInSampleSize(options.outWidth, options.outHeight,
                            THUMB_SIZE, THUMB_SIZE);
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeFile(path, options);
                } finally {
                    copy.delete();
                }
            }
        });
    }

    private void load(final AnimationImageView view, final String key, boolean now, final Source source) {
        Bitmap cached = cache.get(key);
        if (cached != null) {
            pending.remove(view);
            view.setBitmap(cached, false);
            return;
        }
        // Clears the old image first, so a recycled view never shows another item while it waits.
        view.setImageDrawable(null);
        pending.put(view, key);
        synchronized (this) {
            // When now is false, or after the last detach, the key stays in pending and nothing
            // loads. A later bind with now true fetches it.
            if (!now || executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // A failed or null load is not cached, so the next bind tries it again.
                    Bitmap bitmap = null;
                    try {
                        bitmap = source.load();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        cache.put(key, bitmap);
                    }
                    final Bitmap loaded = bitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Applies only if the view has not been rebound to another key
                            // meanwhile.
                            if (key.equals(pending.get(view))) {
                                pending.remove(view);
                                if (loaded != null) {
                                    view.setBitmap(loaded, true);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1. Clamping to 1 keeps createBitmap from
        // failing on a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1), height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
