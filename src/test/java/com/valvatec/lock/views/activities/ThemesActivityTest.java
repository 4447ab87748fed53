/*
 * Checks theme handling. An installed theme package must appear in ThemesActivity, and applying it
 * must restyle both the lock overlay and the app's own lock screen. A background that loads late
 * must not land on a row rebound to another theme, and a launch intent with a theme extra must
 * apply that theme. lockColor and mark read the values the tests assert on. backToDefault closes
 * every screen and reapplies the default theme after each test, so the current theme, which tests
 * share, does not carry over.
 */
package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.theme.LoadThemeBgEvent;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.views.AnimationImageView;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;


@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    /**
     * OCEAN is the package of the test theme in target/theme.apk, and THEME_COLOR is the lock
     * background colour its layout is expected to give.
     */
    static final String OCEAN = "com.example.theme.ocean";
    static final int THEME_COLOR = 0xFF0D47A1;
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    final Application app = RuntimeEnvironment.getApplication();

    static int lockColor(View screen) {
        View pattern = screen.findViewById(R.id.lpv_lock);
        // Reads the view two levels above the pattern view, whose background must be a
        // ColorDrawable, or the cast fails.
        return ((ColorDrawable) ((View) pattern.getParent().getParent()).getBackground()).getColor();
    }

    static int mark(RecyclerView list, int position) {
        // A forced measure and layout at 1000 by 2000 makes the recycler bind the row at position
        // before its view holder is looked up.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Returns the visibility of the row's install or apply mark.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.theme_install_apply).getVisibility();
    }

    @After
    public void backToDefault() {
        screens.closeAll();
        // The default theme is applied and then loaded, so the next test starts from it.
        ThemeAPI.applyTheme(app, "default");
        ThemeAPI.loadTheme();
    }

    @Test
    public void anInstalledThemeIsListedAndAppliedToTheLockScreen() throws Exception {
        TestSupport.installTheme(OCEAN, "target/theme.apk");
        // This second package is installed without an apk file, giving the listing a theme it must
        // skip.
        TestSupport.installTheme("com.example.theme.broken", null);
        TabMainActivity main = screens.start(TabMainActivity.class);
        TestSupport.click(main.findViewById(R.id.id_tab_suopin));
        // The edit action of the lock screen tab opens ThemesActivity.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        ThemesActivity themes = screens.next(ThemesActivity.class);
        final RecyclerView list = themes.themeList;
        // The theme list fills asynchronously, so the test polls until it has rows.
        TestSupport.until(() -> list.getAdapter().getItemCount() > 0);
        // the package whose resources can't be read is left out
        assertEquals("[default, " + OCEAN + "]", themes.themeNames.toString());
        // The default theme at row 0 is marked as the current one.
        assertEquals(View.VISIBLE, mark(list, 0));
        // the theme's preview, cached from its package, is shown
        final ImageView preview = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item_bg);
        TestSupport.until(() -> preview.getDrawable() != null);

        UnlockView.instance.init(app); // the lock overlay, built as the lock service builds it
        // Tapping row 1's background applies OCEAN.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item_bg).performClick();
        TestSupport.settle();

        assertEquals(OCEAN, ThemeAPI.getCurrentTheme());
        // The mark moves from the default row to the OCEAN row.
        assertEquals(View.INVISIBLE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 1));
        // the overlay and the app's own lock screen are built from the theme's layout
        UnlockView.instance.showApp("com.android.settings");
        assertEquals(THEME_COLOR, lockColor(TestSupport.overlay()));
        // The overlay is reset and removed from the event bus, so later events in this test no
        // longer reach it.
        UnlockView.instance.reset();
        EventBus.getDefault().unregister(UnlockView.instance);
        // A pattern secret makes launch show the pattern lock screen, whose background lockColor
        // reads.
        TestSupport.setSecret(2, "1235");
        assertEquals(THEME_COLOR, lockColor(screens.launch().getWindow().getDecorView()));
    }

    @Test
    public void aLateBackgroundSkipsARowReboundToAnotherTheme() throws Exception {
        ThemesActivity themes = screens.start(ThemesActivity.class);
        // The same row is bound to the first theme and then rebound to the second before the first
        // load answers.
        AnimationImageView row = new AnimationImageView(themes, null);
        themes.loadThemeBg(row, "com.example.theme.first", true);
        themes.loadThemeBg(row, "com.example.theme.second", false);
        LoadThemeBgEvent late = new LoadThemeBgEvent();
        late.fileName = "com.example.theme.first";
        late.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The late event still names the first theme, so the row, now bound to the second, must
        // not take its bitmap.
        themes.onReceiveThemeBG(late);
        assertNull(row.getDrawable());
    }

    @Test
    public void aThemeAppAppliesItselfThroughTheLaunchScreen() throws Exception {
        TestSupport.installTheme(OCEAN, "target/theme.apk");
        TestSupport.setSecret(2, "1235");
        // The app's own launch intent carries the theme extra, and starting it must apply OCEAN
        // and show the lock screen in the theme's colour.
        Intent apply = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("theme", OCEAN);
        Activity lock = screens.start(apply);
        assertEquals(OCEAN, ThemeAPI.getCurrentTheme());
        assertEquals(THEME_COLOR, lockColor(lock.getWindow().getDecorView()));
    }
}
