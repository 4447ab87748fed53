/*
 * Reuses the parent's row binding for the same app list, but strips the tap handler afterwards so
 * rows only display.
 */
package com.valvatec.lock.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.lock.presenter.AppLockPresenter;

/**
 * The apps locked by the first run, listed without toggling.
 */
public class firstOpenSuccessfulAdapter extends firstOpenAdapter {

    public firstOpenSuccessfulAdapter(Context context, AppLockPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        // Clearing the listener does not make the row unclickable, so setClickable(false) follows
        // it.
        view.setOnClickListener(null);
        view.setClickable(false);
        return view;
    }
}
