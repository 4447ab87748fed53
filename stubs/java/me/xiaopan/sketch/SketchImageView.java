// Stand-in for the Sketch image loader (not served): an ImageView that shows the image at a
// file path or http(s) URL, loaded by Sketch.
package me.xiaopan.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SketchImageView extends ImageView {
    String uri;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayImage(String uri) {
        this.uri = uri;
        setImageDrawable(null);
        if (uri != null && uri.length() > 0) {
            Sketch.with(getContext()).display(this, uri);
        }
    }
}
