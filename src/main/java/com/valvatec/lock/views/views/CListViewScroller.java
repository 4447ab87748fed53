package com.valvatec.lock.views.views;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Tells adapters whether their list is scrolling, so thumbnails wait; when it stops, the list's
 * adapter is refreshed so the skipped ones load.
 */
public class CListViewScroller implements AbsListView.OnScrollListener {
    private boolean scrolling;

    public CListViewScroller(AbsListView listView) {
        listView.setOnScrollListener(this);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean stopped = scrolling && scrollState == SCROLL_STATE_IDLE;
        scrolling = scrollState != SCROLL_STATE_IDLE;
        if (stopped && view.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) view.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
