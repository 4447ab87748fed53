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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {
    private ActivityController<TabMainActivity> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
    }

    @Test
    public void bottomTabsOpenTheirPagesInTheStoredColour() throws Exception {
        Preference.getPrefs().edit().putInt("app_color_type_", 3).apply();
        main = TestSupport.openMainScreen();
        TabMainActivity activity = main.get();
        int colour = activity.getResources().getColor(R.color.theme_primary_three);
        assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(colour, activity.getWindow().getStatusBarColor());

        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.navi);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_viewpager);
        int[] titles = {R.string.app_name, R.string.menu_bootom, R.string.new_themes, R.string.setting};
        Class<?>[] pages = {AppFragment.class, MenuFragment.class, NewThemesFragment.class, SetingFragment.class};
        for (int i = 3; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            TestSupport.settle();
            assertEquals(i, pager.getCurrentItem());
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(pages[i].isInstance(page), page.getUserVisibleHint());
            }
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
            assertEquals(colour, ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getCurrentTextColor());
        }
    }

    @Test
    public void theRedDotShowsUntilTheSettingsTabIsVisited() throws Exception {
        main = TestSupport.openMainScreen();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.reddot).getVisibility());
        main.destroy();

        main = TestSupport.openMainScreen();
        ((ViewGroup) main.get().findViewById(R.id.navi)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.get().findViewById(R.id.reddot).getVisibility());
        main.destroy();
        TestSupport.restartStorage();

        main = TestSupport.openMainScreen();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, main.get().findViewById(R.id.reddot).getVisibility());
    }
}
