// Stand-in for the Sketch image loader (not served): loads an image from a file path or an
// http(s) URL on a background thread, keeps it in a memory cache and shows it in a
// SketchImageView on the main thread.
package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import me.xiaopan.sketch.display.TransitionImageDisplayer;

public class Sketch {
    static Sketch instance;
    static boolean debug;

    final Context context;
    final Configuration configuration = new Configuration();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sketch");
            thread.setDaemon(true);
            return thread;
        }
    });
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    Sketch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch(context);
        }
        return instance;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {
        boolean pauseDownloadOnMobile;
        TransitionImageDisplayer displayer;

        public Configuration setMobileNetworkGlobalPauseDownload(boolean pause) {
            pauseDownloadOnMobile = pause;
            return this;
        }

        public Configuration setDefaultImageDisplayer(TransitionImageDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }
    }

    void display(final SketchImageView view, final String uri) {
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap == null) {
                    return;
                }
                cache.put(uri, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(view.uri)) {
                            show(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    void show(SketchImageView view, Bitmap bitmap) {
        if (configuration.displayer != null) {
            configuration.displayer.display(view, bitmap);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    Bitmap load(String uri) {
        try {
            // Any URI that is not http or https is read as a file path, so content, asset and
            // drawable URIs, which Sketch itself loads, fail to decode here and show nothing.
            if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
                return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
            }
            if (configuration.pauseDownloadOnMobile && onMobileNetwork()) {
                log("paused on mobile network: " + uri);
                return null;
            }
            // Downloads are kept only in the memory cache, with no disk cache as Sketch has, so a
            // URL evicted from memory or lost with the process is downloaded again.
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            try {
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                log("loaded " + uri);
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            log("failed " + uri + ": " + e);
            return null;
        }
    }

    boolean onMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    static void log(String message) {
        if (debug) {
            Log.d("Sketch", message);
        }
    }
}
