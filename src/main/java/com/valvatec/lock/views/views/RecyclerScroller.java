package com.valvatec.lock.views.views;

import android.support.v7.widget.RecyclerView;

/**
 * Tells whether a list is flinging, so that its rows show cached images only; with refreshOnIdle
 * the rows are bound again once the fling ends.
 */
public class RecyclerScroller extends RecyclerView.OnScrollListener {
    private final boolean refreshOnIdle;
    private boolean scrolling;

    public RecyclerScroller(RecyclerView view, boolean refreshOnIdle) {
        this.refreshOnIdle = refreshOnIdle;
        view.addOnScrollListener(this);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int state) {
        boolean wasScrolling = scrolling;
        scrolling = state == RecyclerView.SCROLL_STATE_SETTLING;
        if (wasScrolling && !scrolling && refreshOnIdle && view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }
}
