// Stand-in for the bottom navigation bar library (not served): one tab of BottomNavigationBar.
// Method names are those the app calls.
package com.ivy.nativebar;

import android.graphics.drawable.Drawable;

public class BottomNavigationItem {
    final int iconRes, titleRes;
    int activeColorRes;
    Drawable inactiveIcon;

    public BottomNavigationItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /** Colour resource of the title while the tab is selected (0: the default). */
    public BottomNavigationItem a(int activeColorRes) {
        this.activeColorRes = activeColorRes;
        return this;
    }

    /** Icon shown while the tab is not selected. */
    public BottomNavigationItem a(Drawable inactiveIcon) {
        this.inactiveIcon = inactiveIcon;
        return this;
    }
}
