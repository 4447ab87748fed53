// Stand-in for the bottom navigation bar library's helpers (not served): the two the app calls.
package com.ivy.nativebar.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

public class Utils {

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Paints the bitmap's opaque pixels in the given ARGB colour. */
    public static void tintDrawable(BitmapDrawable drawable, int color) {
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
