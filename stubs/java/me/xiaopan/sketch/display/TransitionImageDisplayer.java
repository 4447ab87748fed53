// Stand-in for the Sketch image loader (not served): shows a loaded image by fading it in.
package me.xiaopan.sketch.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class TransitionImageDisplayer {
    static final int DURATION = 400;

    public void display(ImageView view, Bitmap bitmap) {
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(view.getResources(), bitmap)});
        transition.setCrossFadeEnabled(true);
        view.setImageDrawable(transition);
        transition.startTransition(DURATION);
    }
}
