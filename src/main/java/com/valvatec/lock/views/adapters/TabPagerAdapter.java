/*
 * Supplies the main screen's pages from a list of fragments; the pager asks getCount for the page
 * total and getItem for each page by index.
 */
package com.valvatec.lock.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment each, in the order given.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List fragments;

    public TabPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override public Fragment getItem(int position) {
        // Each element is cast to Fragment, so the list must hold only fragments.
        return (Fragment) fragments.get(position);
    }

    @Override public int getCount() {
        return fragments.size();
    }
}
