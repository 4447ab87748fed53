package com.valvatec.lock.views.views;

import android.support.v7.widget.GridLayoutManager;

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
            // Types 1 (header) and 3 (top card) fill the whole row.
            case 1:
            case 3:
                return 4;
            // Types 2 and 4 (app items) take one of the four columns.
            case 2:
            case 4:
                return 1;
        }

        return -1;
    }
}
