/*
 * LinearLayoutManager that sizes the RecyclerView to its content by measuring every item.
 * onMeasure sums item sizes along the orientation and takes the cross size from the first item; an
 * EXACTLY spec then overrides either axis. measureChild binds each position through the recycler
 * and writes its size plus margins into the shared measureDimensions array. It then recycles the
 * view, so every item is bound on each measure pass.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();

    private int[] measureDimensions = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureDimensions);

            // For example, a vertical list with items 100, 120 and 80 tall, the first 300 wide,
            // yields a height of 300 and a width of 300.
            if (getOrientation() == HORIZONTAL) {
                width = width + measureDimensions[0];
                if (i == 0) {
                    height = measureDimensions[1];
                }
            } else {
                height = height + measureDimensions[1];
                if (i == 0) {
                    width = measureDimensions[0];
                }
            }

        }

        // Only EXACTLY replaces the content size. AT_MOST and UNSPECIFIED keep the summed size as
        // it is, with no clamping. With no items, both sizes stay 0 unless set exactly.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * getChildMeasureSpec subtracts this manager's padding from the given spec, and margins are
     * added to the result. An exception is printed and swallowed, leaving the array with the
     * previous item's size, which is then counted again.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measureDimension) {

        try {
            final View view = recycler.getViewForPosition(position);

            if (view != null) {
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);

                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                measureDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measureDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returns the view to the recycler's pool so that the real layout pass can reuse
                // it.
                recycler.recycleView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
