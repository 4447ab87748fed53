// Stand-in for the bottom navigation bar library (not served): a row of icon-and-title tabs.
// Method names are those the app calls: a(item) add, b(item) remove, a(listener), a() build the
// tabs, b() clear, b(position) select.
package com.ivy.nativebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BottomNavigationBar extends LinearLayout {

    /** a: selected, b: unselected, c: selected again. */
    public interface OnTabSelectedListener {
        void a(int position);

        void b(int position);

        void c(int position);
    }

    final ArrayList<BottomNavigationItem> items = new ArrayList<>();
    OnTabSelectedListener listener;
    int selected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar a(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar b(BottomNavigationItem item) {
        items.remove(item);
        return this;
    }

    public BottomNavigationBar a(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void a() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).titleRes);
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    b(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        int current = selected < 0 || selected >= items.size() ? 0 : selected;
        selected = -1;
        show(current);
    }

    public void b() {
        removeAllViews();
        items.clear();
        selected = -1;
    }

    public void b(int position) {
        int old = selected;
        if (!show(position) || listener == null) {
            return;
        }
        if (old == position) {
            listener.c(position);
        } else {
            if (old >= 0) {
                listener.b(old);
            }
            listener.a(position);
        }
    }

    private boolean show(int position) {
        if (position < 0 || position >= getChildCount()) {
            return false;
        }
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            if (i == position || item.inactiveIcon == null) {
                icon.setImageResource(item.iconRes);
            } else {
                icon.setImageDrawable(item.inactiveIcon);
            }
            int active = item.activeColorRes != 0 ? getResources().getColor(item.activeColorRes) : Color.BLACK;
            title.setTextColor(i == position ? active : Color.GRAY);
        }
        return true;
    }
}
