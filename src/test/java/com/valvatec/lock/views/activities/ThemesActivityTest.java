package com.valvatec.lock.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.views.views.UnlockView;
import com.valvatec.security.applock.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    static final String OCEAN = "com.example.theme.ocean";
    static final int THEME_COLOR = 0xFF0D47A1;
    final Application app = RuntimeEnvironment.getApplication();

    /** Installs a package answering the theme action; its code file is the given APK, if any. */
    static void installTheme(String pkg, String apk) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (apk != null) {
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = new File(apk).getAbsolutePath();
        }
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName theme = new ComponentName(pkg, pkg + ".Theme");
        pm.addActivityIfNotPresent(theme);
        IntentFilter filter = new IntentFilter("lock.intent.action.LOCK_THEME");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(theme, filter);
    }

    static int lockColor(View screen) {
        View pattern = screen.findViewById(R.id.lpv_lock);
        return ((ColorDrawable) ((View) pattern.getParent().getParent()).getBackground()).getColor();
    }

    static int mark(RecyclerView list, int position) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.theme_install_apply).getVisibility();
    }

    @After
    public void backToDefault() {
        ThemeAPI.applyTheme(app, "default");
        ThemeAPI.loadTheme();
    }

    @Test
    public void anInstalledThemeIsListedAndAppliedToTheLockScreen() throws Exception {
        installTheme(OCEAN, "target/theme.apk");
        installTheme("com.example.theme.broken", null);
        ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class).setup();
        main.get().findViewById(R.id.id_tab_suopin).performClick();
        TestSupport.settle();
        shadowOf(main.get()).clickMenuItem(R.id.action_edit);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ThemesActivity> themes = Robolectric.buildActivity(ThemesActivity.class, next).setup();
        final RecyclerView list = themes.get().relview;
        TestSupport.until(() -> list.getAdapter().getItemCount() > 0);
        // the package whose resources can't be read is left out
        assertEquals("[default, " + OCEAN + "]", themes.get().themeNames.toString());
        assertEquals(View.VISIBLE, mark(list, 0));
        // the theme's preview, cached from its package, is shown
        final ImageView preview = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item_bg);
        TestSupport.until(() -> preview.getDrawable() != null);

        UnlockView.instance.init(app); // the lock overlay, built as the lock service builds it
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_item_bg).performClick();
        TestSupport.settle();

        assertEquals(OCEAN, ThemeAPI.getCurrentTheme());
        assertEquals(View.INVISIBLE, mark(list, 0));
        assertEquals(View.VISIBLE, mark(list, 1));
        // the overlay and the app's own lock screen are built from the theme's layout
        UnlockView.instance.showApp("com.android.settings");
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals(THEME_COLOR, lockColor(windows.get(windows.size() - 1)));
        UnlockView.instance.reset();
        EventBus.getDefault().unregister(UnlockView.instance);
        Preference.setConfigValue(2, "1235");
        Preference.setFakeKey(2);
        ActivityController<PatternActivity> lock = Robolectric.buildActivity(PatternActivity.class).setup();
        assertEquals(THEME_COLOR, lockColor(lock.get().getWindow().getDecorView()));
        lock.destroy();
        themes.destroy();
        main.destroy();
    }

    @Test
    public void aThemeAppAppliesItselfThroughTheLaunchScreen() {
        installTheme(OCEAN, "target/theme.apk");
        Preference.setConfigValue(2, "1235");
        Preference.setFakeKey(2);
        Intent apply = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("theme", OCEAN);
        ActivityController<PatternActivity> lock = Robolectric.buildActivity(PatternActivity.class, apply).setup();
        assertEquals(OCEAN, ThemeAPI.getCurrentTheme());
        assertEquals(THEME_COLOR, lockColor(lock.get().getWindow().getDecorView()));
        lock.destroy();
    }
}
