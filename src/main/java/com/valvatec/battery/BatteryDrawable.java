/*
 * Draws a battery icon in its bounds: a white cap over the middle third of the top twelfth, a
 * white outline below it, and a fill that rises from the bottom by the percent last given to
 * setPercent. setPercent redraws at once, and the fill is green above 20 and red at 20 or less.
 */
package com.valvatec.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A battery outline filled from the bottom up to the charge level; green, or red at 20% and below.
 */
public class BatteryDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int percent;

    public BatteryDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is 3 dp in pixels, and the outline rect is inset by half of it so the whole
        // line stays inside the bounds.
        float stroke = 3 * density;
        float cap = b.height() / 12f;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(b.centerX() - b.width() / 6f, b.top, b.centerX() + b.width() / 6f, b.top + cap, paint);
        RectF body = new RectF(b.left + stroke / 2, b.top + cap + stroke / 2, b.right - stroke / 2, b.bottom - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(body, paint);
        // The fill sits a full stroke inside the outline. For example, at density 1 in 60x100
        // bounds the body is about 88.7 px high, full is 82.7, and 50% fills 41.3 px up from the
        // inner bottom.
        float full = body.height() - 2 * stroke;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(percent > 20 ? 0xFF4CAF50 : 0xFFF44336);
        canvas.drawRect(body.left + stroke, body.bottom - stroke - full * percent / 100f, body.right - stroke, body.bottom - stroke, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (60 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (100 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
