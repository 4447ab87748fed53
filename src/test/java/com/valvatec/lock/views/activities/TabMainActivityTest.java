/*
 * Checks the main screen's bottom navigation. The stored colour index must tint the toolbar, the
 * status bar and the selected tab's label, and each tab must select its pager page and title. A
 * red dot must stay visible until the settings tab has been visited once. Both tests start from an
 * unlocked main screen supplied by the Screens rule.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.data.Preference;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.views.AppFragment;
import com.valvatec.lock.views.views.MenuFragment;
import com.valvatec.lock.views.views.NewThemesFragment;
import com.valvatec.lock.views.views.SetingFragment;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void bottomTabsOpenTheirPagesInTheStoredColour() throws Exception {
        // Colour index 3 is stored before unlocking, so the main screen reads it when created, and
        // theme_primary_three is the colour expected.
        Preference.getPrefs().edit().putInt("app_color_type_", 3).apply();
        TabMainActivity activity = screens.unlockToMain();
        int colour = activity.getResources().getColor(R.color.theme_primary_three);
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(colour, activity.getWindow().getStatusBarColor());

        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.navi);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_viewpager);
        // Both arrays are indexed by tab position, matching the bar's children and the pager's
        // items.
        int[] titles = {R.string.app_name, R.string.menu_bootom, R.string.new_themes, R.string.setting};
        Class<?>[] pages = {AppFragment.class, MenuFragment.class, NewThemesFragment.class, SetingFragment.class};
        // Tabs are clicked from last to first, so even the first click changes the page, since the
        // pager starts at 0.
        for (int i = 3; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            // Settling lets the page change and its callbacks finish before the checks.
            TestSupport.settle();
            assertEquals(i, pager.getCurrentItem());
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment of the chosen page may report a visible user hint, and every
                // other page must report false.
                assertEquals(pages[i].isInstance(page), page.getUserVisibleHint());
            }
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
            // Child 1 of each tab is its label, which takes the theme colour when that tab is
            // selected.
            assertEquals(colour, ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void theRedDotShowsUntilTheSettingsTabIsVisited() throws Exception {
        TabMainActivity main = screens.unlockToMain();
        // Idling two seconds lets the delayed red dot appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.reddot).getVisibility());
        screens.closeAll();

        // Tab 3 is settings; visiting it must hide the dot.
        main = screens.unlockToMain();
        ((ViewGroup) main.findViewById(R.id.navi)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.reddot).getVisibility());
        screens.closeAll();
        // After all screens are closed and storage restarted, the dot must stay gone, which shows
        // the visit was stored.
        TestSupport.restartStorage();

        main = screens.unlockToMain();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.findViewById(R.id.reddot).getVisibility());
    }
}
