package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.valvatec.lock.TestSupport;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.DataServer;

@RunWith(RobolectricTestRunner.class)
public class DesignerActivityTest {
    DataServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /** Waits for the grid's themes; header views, if any, are not counted. */
    static Adapter themes(final AdapterView<?> grid) throws Exception {
        TestSupport.until(() -> grid.getAdapter() != null);
        Adapter adapter = grid.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Opens the designer page the intent names and returns its grid's themes. */
    static Adapter designerPage(Intent intent, String name) throws Exception {
        assertEquals(DesignerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<DesignerActivity> page = Robolectric.buildActivity(DesignerActivity.class, intent).setup();
        assertEquals(name, ((TextView) page.get().findViewById(R.id.design_name)).getText().toString());
        Adapter themes = themes((AdapterView<?>) page.get().findViewById(R.id.design_recycle));
        page.destroy();
        return themes;
    }

    static Intent tap(Activity activity, View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theStoreAndTheDesignerPagesShowTheServersCatalogue() throws Exception {
        TestSupport.serverUpdate();
        ThemesActivityTest.installTheme(ThemesActivityTest.OCEAN, "target/theme.apk");
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity activity = main.get();
        activity.findViewById(R.id.id_tab_suopin).performClick();

        // the installed theme is not offered again
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.new_theme);
        Adapter store = themes(grid);
        assertEquals(2, store.getCount());
        View forest = store.getView(0, null, grid);
        assertEquals("Felix", ((TextView) forest.findViewById(R.id.designer_name)).getText().toString());
        assertEquals("Henry", ((TextView) store.getView(1, null, grid).findViewById(R.id.designer_name)).getText().toString());
        assertEquals("market://details?id=com.example.theme.forest", tap(activity, forest.findViewById(R.id.theme_item_bg)).getDataString());

        // Felix's pack, filled from the server's second designer array
        Adapter pack = designerPage(tap(activity, forest.findViewById(R.id.bootomdesiger)), "Felix");
        assertEquals(1, pack.getCount());
        assertEquals("com.example.theme.forest", pack.getItem(0));

        // the first header page: the Classic banner's themes, less the installed one
        ViewPager header = (ViewPager) activity.findViewById(R.id.new_viewpager);
        assertEquals(2, header.getAdapter().getCount());
        View banner = (View) header.getAdapter().instantiateItem(header, 0);
        Intent classic = tap(activity, banner);
        Adapter category = designerPage(classic, "Classic");
        assertEquals(1, category.getCount());
        assertEquals("com.example.theme.forest", category.getItem(0));
        main.destroy();
    }
}
