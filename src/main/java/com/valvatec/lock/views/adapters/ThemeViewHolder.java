/*
 * Holds the views of one inflated theme card, so themeAdapter.getView can rebind a recycled row
 * from the view's tag without calling findViewById again.
 */
package com.valvatec.lock.views.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import me.xiaopan.sketch.SketchImageView;

class ThemeViewHolder
{
    public SketchImageView bgImage;
    LinearLayout bottomLayout;
    SketchImageView designerIcon;
    TextView designerName;
    final themeAdapter adapter;

    ThemeViewHolder(themeAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
