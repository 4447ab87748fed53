package com.valvatec.lock.views.views;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes for the four-column grid.
 */
class AppFragment$2 extends GridLayoutManager.SpanSizeLookup {
    final AppFragment fragment;

    AppFragment$2(AppFragment appFragment) {
        super();
        fragment = appFragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.listAdapter.getItemViewType(position)) {
            // Type 1 fills the whole row.
            case 1:
                return 4;
            // Type 2 takes one of the four columns.
            case 2:
                return 1;
        }

        return -1;
    }
}
