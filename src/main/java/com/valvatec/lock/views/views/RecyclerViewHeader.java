/*
 * A FrameLayout wrapper for a layout resource. fromLayout inflates with attachToRoot true, so the
 * layout's root becomes the header's child with FrameLayout parameters.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A header view holding one inflated layout.
 */
public class RecyclerViewHeader extends FrameLayout {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public static RecyclerViewHeader fromLayout(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        LayoutInflater.from(context).inflate(layoutRes, header, true);
        return header;
    }
}
