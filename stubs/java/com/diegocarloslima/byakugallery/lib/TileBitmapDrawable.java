// Stand-in for ByakuGallery's TileBitmapDrawable (library not served): decodes an image file,
// scaled down to fit the screen, into an ImageView, telling the listener when it starts and ends.
package com.diegocarloslima.byakugallery.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class TileBitmapDrawable extends BitmapDrawable {

    private TileBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public static void attachTileBitmapDrawable(ImageView imageView, String path, Drawable placeHolder,
                                                OnInitializeListener listener) {
        if (listener != null) {
            listener.onStartInitialization();
        }
        imageView.setImageDrawable(placeHolder);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = imageView.getResources().getDisplayMetrics();
        int largest = 2 * Math.max(screen.widthPixels, screen.heightPixels);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > largest) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Decodes the whole file at once on the calling thread, doubling the sample size until the
        // larger side fits twice the screen's larger side. ByakuGallery instead decodes tiles in
        // the background.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageDrawable(new TileBitmapDrawable(imageView.getResources(), bitmap));
        }
        if (listener != null) {
            listener.onEndInitialization();
        }
    }

    public interface OnInitializeListener {
        void onStartInitialization();

        void onEndInitialization();
    }
}
