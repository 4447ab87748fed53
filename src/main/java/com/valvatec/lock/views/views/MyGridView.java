/*
 * Grid view that measures its height to fit every row instead of scrolling, so it can sit fully
 * expanded inside a scrolling parent.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see android.view.View#measure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // MAX_VALUE >> 2 (536870911) fits within the MeasureSpec size bits, and AT_MOST lets the
        // grid take the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
