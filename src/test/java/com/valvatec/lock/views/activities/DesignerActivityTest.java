/*
 * Robolectric test that the theme store tab and the DesignerActivity pages it opens show the
 * catalogue from the Server rule, which is built with true. TestSupport.serverUpdate runs first
 * and OCEAN is installed before the tab is opened. themes waits until a grid has an adapter and
 * strips a wrapping adapter, so counts and items refer to themes only. designerPage clicks a
 * button, checks the title of the page it opens, reads that page's grid and goes back, which
 * leaves the tab screen on top for the next step.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignerActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    @Rule
    public final TestSupport.Server server = new TestSupport.Server(true);

    /** Waits for the grid's themes; header views, if any, are not counted. */
    static Adapter themes(final AdapterView<?> grid) throws Exception {
        TestSupport.until(() -> grid.getAdapter() != null);
        Adapter adapter = grid.getAdapter();
        // Only one level of wrapping is removed; an adapter that is not a WrapperListAdapter is
        // returned as it is.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the button, reads the designer page it opens (its grid's themes) and goes back. */
    Adapter designerPage(View button, String name) throws Exception {
        button.performClick();
        DesignerActivity page = screens.next(DesignerActivity.class);
        assertEquals(name, ((TextView) page.findViewById(R.id.design_name)).getText().toString());
        Adapter themes = themes((AdapterView<?>) page.findViewById(R.id.design_recycle));
        // Going back before returning keeps the tab activity on top for the caller, while the
        // adapter read above stays with the caller.
        screens.back();
        return themes;
    }

    @Test
    public void theStoreAndTheDesignerPagesShowTheServersCatalogue() throws Exception {
        TestSupport.serverUpdate();
        TestSupport.installTheme(ThemesActivityTest.OCEAN, "target/theme.apk");
        TabMainActivity activity = screens.start(TabMainActivity.class);
        activity.findViewById(R.id.id_tab_suopin).performClick();

        // the installed theme is not offered again
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.new_theme);
        Adapter store = themes(grid);
        // Two entries remain once the installed theme is left out: item 0 is Felix's forest theme,
        // whose background opens its market page, and item 1 is Henry's.
        assertEquals(2, store.getCount());
        View forest = store.getView(0, null, grid);
        assertEquals("Felix", ((TextView) forest.findViewById(R.id.designer_name)).getText().toString());
        assertEquals("Henry", ((TextView) store.getView(1, null, grid).findViewById(R.id.designer_name)).getText().toString());
        assertEquals("market://details?id=com.example.theme.forest", TestSupport.startedBy(forest.findViewById(R.id.theme_item_bg)).getDataString());

        // Felix's pack, filled from the server's second designer array
        Adapter pack = designerPage(forest.findViewById(R.id.bootomdesiger), "Felix");
        // The designer page holds one theme, and its adapter items are package names.
        assertEquals(1, pack.getCount());
        assertEquals("com.example.theme.forest", pack.getItem(0));

        // the first header page: the Classic banner's themes, less the installed one
        ViewPager header = (ViewPager) activity.findViewById(R.id.new_viewpager);
        // The header pager has two pages; instantiateItem builds page 0 directly so its banner can
        // be clicked without swiping.
        assertEquals(2, header.getAdapter().getCount());
        View banner = (View) header.getAdapter().instantiateItem(header, 0);
        Adapter category = designerPage(banner, "Classic");
        assertEquals(1, category.getCount());
        assertEquals("com.example.theme.forest", category.getItem(0));
    }
}
