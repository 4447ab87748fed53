package com.valvatec.lock.views.views;

import android.support.v7.widget.GridLayoutManager;

import com.valvatec.lock.views.adapters.AppLockListAdapter;

/**
 * Span sizes for the four-column grid.
 */
class AppGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AppFragment fragment;

    AppGridSpanSizeLookup(AppFragment appFragment) {
        super();
        fragment = appFragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.listAdapter.getItemViewType(position)) {
            // Headers and the top card fill the whole row.
            case AppLockListAdapter.TYPE_HEADER:
            case AppLockListAdapter.TYPE_TOP_AD:
                return 4;
            // App items take one of the four columns.
            case AppLockListAdapter.TYPE_NORMAL_ITEM:
            case AppLockListAdapter.TYPE_LAST_LINE_ITEM:
                return 1;
        }

        return -1;
    }
}
