/*
 * Draws the normal image, then, when the flag is set, a red dot over its top right corner;
 * setRedot redraws at once.
 */
package com.valvatec.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that can carry a red "new" dot in its top right corner.
 */
public class RedotImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redot;

    public RedotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setRedot(boolean redot) {
        this.redot = redot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redot) {
            // The dot's radius is an eighth of the shorter side, and the centre sits one radius in
            // from the top and right edges. For a 48x48 view that is radius 6 at (42, 6), so the
            // dot touches both edges.
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }
}
