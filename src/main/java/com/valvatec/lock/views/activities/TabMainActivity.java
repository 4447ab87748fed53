/*
 * Runs the main tabbed screen: a four-page pager of app, menu, theme and settings fragments,
 * driven both by a bottom navigation bar and by tab buttons. onCreate applies the stored theme
 * color to the toolbar, status bar and bar items, runs a once-per-new-day tracking event, version
 * check and notifications, and picks the starting page from a pending tab or the "theme" extra.
 * Page changes update the title, the bar selection and several preference flags. Event-bus
 * subscribers record whether locked media exist and re-apply colors when a colorChangeEvent
 * arrives. Back and the home key write the same five preference values before the screen closes.
 */
package com.valvatec.lock.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ivy.nativebar.BottomNavigationBar;
import com.ivy.nativebar.BottomNavigationItem;
import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.data.ServerAPI;
import com.valvatec.data.events.media.LoadMediaEvent;
import com.valvatec.data.media.Folder;
import com.valvatec.domain.media.MediaAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.notification.newThemeNotification;
import com.valvatec.lock.notification.newVersionNotification;
import com.valvatec.lock.presenter.TitleCallback;
import com.valvatec.lock.views.MyViewPager;
import com.valvatec.lock.views.adapters.TabPagerAdapter;
import com.valvatec.lock.views.views.AppFragment;
import com.valvatec.lock.views.views.MenuFragment;
import com.valvatec.lock.views.views.NewThemesFragment;
import com.valvatec.lock.views.views.SetingFragment;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.display.TransitionImageDisplayer;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Implements TitleCallback so other code can set the toolbar title; only the resource-id form does
 * anything.
 */
public class TabMainActivity extends BaseActivity implements TitleCallback {

    /**
     * Looked up by id in onCreate rather than bound, because it is cast to MyViewPager for
     * setScrollable.
     */
    MyViewPager viewPager;
    @Bind (R.id.id_tab_app_img)
    ImageButton     tabLockApp;
    @Bind (R.id.id_tab_address_img)
    ImageButton     tabLockImg;
    @Bind (R.id.id_tab_frd_img)
    ImageButton     tabLockVideo;
    @Bind (R.id.id_tab_settings_img)
    ImageButton     tabSeting;
    @Bind (R.id.id_tab_app_text)
    TextView        tabLockAppText;
    @Bind (R.id.id_tab_suotu_text)
    TextView        tabLockImgText;
    @Bind (R.id.id_tab_suopin_text)
    TextView        tabLockVideoText;
    @Bind (R.id.id_tab_setting_text)
    TextView        tabSetingText;
    @Bind (R.id.toolbar)
    Toolbar         toolbar;

    @Bind (R.id.bootom_four_nivigation)
    LinearLayout  bootomNavigation;
    @Bind (R.id.reddot)
    View     redDot;


    Animation bottomAnimation;
    BottomNavigationBar bottomBar;

    /**
     * Color resource for the chosen theme (types 1 to 3); any other stored type leaves it at 0 and
     * the toolbar keeps its layout color.
     */
    int themeColorRes;
    /**
     * Built once in onCreate, so it keeps the color resource chosen there even after later color
     * changes.
     */
    BottomNavigationItem settingItem;

    /**
     * Page order here is the index used everywhere else: 0 app, 1 menu, 2 themes, 3 settings.
     */
    private List fragments = new ArrayList<>();

    boolean showThemesTab;
    /**
     * 5 is the "no pending tab" sentinel; handleIntent sets 3, and onCreate consumes it and resets
     * it to 5.
     */
    int pendingTab = 5;
    /**
     * Holds the incremented "photo_five_rate" count read on the last visit to page 1.
     */
    public int visitCount;

    private EventBus eventBus;



    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfragment_view);
        ButterKnife.bind(this);

        Animation redDotAnimation = new AlphaAnimation(0, 1);
        redDotAnimation.setDuration(100);

        //主题颜色
        int colorType =  Preference.getPrefs().getInt("app_color_type_",1);
        // Type defaults to 1 when nothing is stored, so a fresh install gets the primary color.
        if (colorType == 1){
            toolbar.setBackgroundResource(R.color.theme_primary);
            themeColorRes = R.color.theme_primary;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));

        } else if (colorType == 2){
            toolbar.setBackgroundResource(R.color.theme_primary_two);
            themeColorRes = R.color.theme_primary_two;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)   getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));

        } else if (colorType == 3){
            toolbar.setBackgroundResource(R.color.theme_primary_three);
            themeColorRes = R.color.theme_primary_three;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));

        }

        // Kept in a field for toLoadModes, which passes it back to the bar when colors change.
        settingItem = new BottomNavigationItem(R.drawable.settings_on,R.string.setting)
                .a(themeColorRes)
                .a(getResources().getDrawable(R.drawable.settings_off));

        // Only when Preference.checkNewDay() returns true: send the launch tracking event, check
        // for a new version and post the theme notification.
        if (Preference.checkNewDay()) {
            TrackerApi.getInstance().sendEvent("杂项", "启动主包次数", "", 1L);
            // On a newer version, the callback stores "new_version_snackBr" so it outlasts this
            // activity and posts the version notification; no version leaves everything unchanged.
            ServerAPI.checkNewVersion(TabMainActivity.this, new ServerAPI.NewVersionCheckResultListener() {
                @Override public void onNewVersion(String newVersion) {
                    Preference.getPrefs().edit().putBoolean("new_version_snackBr", true)
                            .apply();
                    new newVersionNotification(getApplication()).showNotification(11, true, 10,
                            20);
                }

                @Override public void onNoNewVersion() {

                }
            });

            new newThemeNotification(this).showNotification(13, true, 10, 10);

        }

        // Keeps downloads running on mobile data and makes the transition displayer the default
        // for Sketch image loads.
        Sketch.with(this)
                .getConfiguration()
                .setMobileNetworkGlobalPauseDownload(false)
                .setDefaultImageDisplayer(new TransitionImageDisplayer());

        Sketch.setDebugMode(true);
        bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.app_bootom_four_animation);


        viewPager = (MyViewPager) findViewById(R.id.tab_viewpager);
        bottomBar = (BottomNavigationBar) findViewById(R.id.navi);

        // Items go in the same order as the fragments list, so a bar index equals a pager index.
        bottomBar.a(new BottomNavigationItem(R.drawable.applock_on,R.string.main_lock_app)
                .a(themeColorRes)
                .a(getResources().getDrawable(R.drawable.applock_off)))
                .a(new BottomNavigationItem(R.drawable.menu_on,R.string.menu_bootom)
                        .a(themeColorRes)
                 .a(getResources().getDrawable(R.drawable.menu_off)))
                .a(new BottomNavigationItem(R.drawable.theme_on,R.string.sidebar_theme)
                        .a(themeColorRes)
                        .a(getResources().getDrawable(R.drawable.theme_off)))
                .a(new BottomNavigationItem(R.drawable.settings_on,R.string.setting)
                        .a(themeColorRes)
                        .a(getResources().getDrawable(R.drawable.settings_off)));

        //小红点
        boolean tabClickFlag = Preference.getPrefs().getBoolean("tab_bootom_click", true);
        bottomBar.a();
        // Shows the red dot two seconds after launch while "tab_bootom_click" is still true (the
        // default).
        if (tabClickFlag) {
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Re-read on finish because a visit to page 3 within those two seconds clears
                    // the flag, and the dot then stays hidden.
                    if (Preference.getPrefs().getBoolean("tab_bootom_click", true)) redDot.setVisibility(View.VISIBLE);
                }
            }.start();
        }

        // Matched by unregisterReceiver in onDestroy; ACTION_CLOSE_SYSTEM_DIALOGS carries the
        // "reason" extra that homeKeyReceiver inspects.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The first callback moves the pager to the given position, and the page listener then
        // updates the title and bar.
        bottomBar.a(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void a(int position) {
                viewPager.setCurrentItem(position);

            }

            @Override
            public void b(int position) {

            }

            @Override
            public void c(int position) {

            }
        });

        //加载allfragment
        fragments.add(new AppFragment());
        fragments.add(new MenuFragment());
        fragments.add(new NewThemesFragment());
        fragments.add(new SetingFragment());
        // Fragments are passed in pager order; reordering them would need updateTitle, onAction
        // and the bar items changed to match.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.getAdapter().notifyDataSetChanged();
        addPageListener();
        //fake for callback onPageSelected
        int currentItem = viewPager.getCurrentItem();
        // The page already showing after the adapter is set is not reported through
        // onPageSelected, so the title is set directly here. Example: handleIntent set pendingTab
        // to 3, so the title becomes "setting", the pager jumps to 3 and the sentinel returns to
        // 5.
        if (pendingTab != 5) {
            updateTitle(pendingTab);
            viewPager.setCurrentItem(pendingTab);
            pendingTab = 5;
        } else {
            updateTitle(currentItem);
        }
        // Checked after the pending tab, so page 2 wins when both are set.
        if (showThemesTab) {
            viewPager.setCurrentItem(2);
        }


        // Registered before the two media loads are requested, so any "_lme_done_" event posted
        // during them reaches onReceiveMedia.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        // One load with false and one with true as the second argument; onReceiveMedia tells the
        // replies apart by event.video.
        MediaAPI.getInstance().loadMedia(false, false);
        MediaAPI.getInstance().loadMedia(false, true);

        // The "theme" extra pins the screen to page 2: swiping is turned off and the four-button
        // layout is hidden.
        if (getIntent().getBooleanExtra("theme", false)) {
            viewPager.setCurrentItem(2);
            viewPager.setScrollable(false);
            bootomNavigation.setVisibility(View.GONE);
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Stores whether any folder of the given media kind has a count above zero, under a separate
     * key for video and for photo.
     */
    @Subscriber(tag = "_lme_done_")public void onReceiveMedia(final LoadMediaEvent event) {
        if (event.video) { // 视频
            List<Folder> folders = event.folders;
            // Empty folders write false until a non-empty one writes true and stops the loop.
            // Example: counts [0, 0, 4] end at true, [0, 0] at false, and an empty list leaves the
            // stored value unchanged.
            for (int i = 0; i < folders.size(); ++i) {
                Folder folder = folders.get(i);
                if (folder.getCount() > 0) {
                    // lock过资源
                    Preference.getPrefs().edit().putBoolean("recomond_video_size_zero", true)
                            .apply(); // video lock了
                    break;
                }
                Preference.getPrefs().edit().putBoolean("recomond_video_size_zero", false).apply(); // video未lock
            }
        } else { // 图片
            List<Folder> folders = event.folders;
            for (int i = 0; i < folders.size(); ++i) {
                Folder folder = folders.get(i);
                if (folder.getCount() > 0) {
                    // lock过资源
                    Preference.getPrefs().edit().putBoolean("recomond_photo_size_zero", true)
                            .apply(); // photo lock了
                    break;
                }
                Preference.getPrefs().edit().putBoolean("recomond_photo_size_zero", false).apply(); // photo未lock
            }
        }
    }

    /**
     * Only records the requested tab; onCreate applies it once the pager exists.
     */
    @Override protected void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("isSetingPage", false)) pendingTab = 3;
    }

    /**
     * Sets the toolbar as the action bar on every call, so getSupportActionBar() is never null
     * here.
     */
    @Override public void setTitleRes(int titleRes) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleRes);
    }

    /**
     * Buttons map to pager pages by fixed index and set the title themselves in case the pager is
     * already on that page.
     */
    @OnClick ({
            R.id.id_tab_settings, R.id.id_tab_suopin, R.id.id_tab_suoyin, R.id.id_tab_suotu
    }) public void onAction(View v) {
        switch (v.getId()) {
            case R.id.id_tab_suoyin:
                viewPager.setCurrentItem(0);
                updateTitle(0);
                break;
            case R.id.id_tab_suotu:
                viewPager.setCurrentItem(1);
                updateTitle(1);
                break;
            case R.id.id_tab_suopin:
                viewPager.setCurrentItem(2);
                updateTitle(2);
                break;
            case R.id.id_tab_settings:
                viewPager.setCurrentItem(3);
                updateTitle(3);
                break;
        }
    }

    /**
     * Titles are only set from resources; text titles are ignored.
     */
    @Override public void setTitleText(String title) {

    }

    /**
     * Any result, whatever its request code, returns the pager to settings before the fragments
     * receive it.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        viewPager.setCurrentItem(3);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Treats the home key as leaving the app: on the "homekey" reason it writes the same
     * preference values as onBackPressed and finishes; other reasons are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals tolerates a missing "reason" extra, which is then simply not a
                // match.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Preference.getPrefs().edit().putBoolean("main_pa_ou", true).apply();

                    Preference.getPrefs().edit().putInt("random1", 100).apply();
                    Preference.getPrefs().edit().putInt("random2", 100).apply();
                    Preference.getPrefs().edit().putBoolean("top_two_vissible", false).apply();
                    Preference.getPrefs().edit().putBoolean("top_on_vissible", false).apply();

                    finish();
                }
            }
        }
    };


    @Override protected void onUserLeaveHint() {

        super.onUserLeaveHint();
    }

    /**
     * Unregistering first keeps a late broadcast from calling finish on a destroyed activity.
     */
    @Override protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    /**
     * These five writes mirror homeKeyReceiver; a new value added to one path belongs in the other
     * as well.
     */
    @Override public void onBackPressed() {

        Preference.getPrefs().edit().putBoolean("main_pa_ou", true).apply();
        Preference.getPrefs().edit().putInt("random1", 100).apply();
        Preference.getPrefs().edit().putInt("random2", 100).apply();
        Preference.getPrefs().edit().putBoolean("top_two_vissible", false).apply();
        Preference.getPrefs().edit().putBoolean("top_on_vissible", false).apply();
        super.onBackPressed();

    }

    /**
     * Keeps the title and the bar selection in step with swipes and with every setCurrentItem
     * call.
     */
    private void addPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) { // position is the selected page
                updateTitle(position);
                bottomBar.b(position);
                // Counts visits to page 1. Example: stored 0 gives visitCount 1, and if
                // "five_sta_ed" is false the value 2 is stored; next time 2 gives 3 and nothing is
                // written.
                if (position == 1) {
                    visitCount = Preference.getPrefs().getInt("photo_five_rate", 0);
                    visitCount++;

                    if (visitCount == 1 && !Preference.getPrefs().getBoolean("five_sta_ed", false)) {
                        Preference.getPrefs().edit().putInt("photo_five_rate", 2).apply();
                    }
                } else if (position == 2) {
                } else if (position == 3) {
                    // The first visit to settings hides the red dot and clears its flag for good,
                    // which also stops the launch timer from showing it.
                    if (Preference.getPrefs().getBoolean("tab_bootom_click",true)) {
                        redDot.setVisibility(View.GONE);
                        Preference.getPrefs().edit().putBoolean("tab_bootom_click", false).apply();
                    }
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Positions outside 0 to 3 leave the title unchanged.
     */
    final void updateTitle(int position) {
        switch (position) {
            case 0:
                setTitleRes(R.string.app_name);
                break;
            case 1:
                setTitleRes(R.string.menu_bootom);
                break;
            case 2:
                setTitleRes(R.string.new_themes);
                break;
            case 3:
                setTitleRes(R.string.setting);
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Toast.makeText(TabMainActivity.this, "home", Toast.LENGTH_LONG).show();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Re-reads the stored color type, recolors the toolbar and rebuilds the four bar items with
     * the new color.
     */
    @Subscriber
    public void  colorChange(colorChangeEvent event) {
        int colorType =  Preference.getPrefs().getInt("app_color_type_",1);

        if (colorType == 1){
            toolbar.setBackgroundResource(R.color.theme_primary);
            themeColorRes = R.color.theme_primary;
        } else if (colorType == 2){
            toolbar.setBackgroundResource(R.color.theme_primary_two);
            themeColorRes = R.color.theme_primary_two;

        } else if (colorType == 3){
            toolbar.setBackgroundResource(R.color.theme_primary_three);
          themeColorRes = R.color.theme_primary_three;
        }


        bottomBar.b();
        // Same items in the same order as onCreate, so bar indices still match pager pages.
        bottomBar.a(new BottomNavigationItem(R.drawable.applock_on,R.string.main_lock_app)
                .a(themeColorRes)
                .a(getResources().getDrawable(R.drawable.applock_off)))
                .a(new BottomNavigationItem(R.drawable.menu_on,R.string.menu_bootom)
                        .a(themeColorRes)
                        .a(getResources().getDrawable(R.drawable.menu_off)))
                .a(new BottomNavigationItem(R.drawable.theme_on,R.string.sidebar_theme)
                        .a(themeColorRes)
                        .a(getResources().getDrawable(R.drawable.theme_off)))
                .a(new BottomNavigationItem(R.drawable.settings_on,R.string.setting)
                        .a(themeColorRes)
                        .a(getResources().getDrawable(R.drawable.settings_off)));
        bottomBar.a();
        // Passes 3, the settings index, the same call onPageSelected makes with the selected
        // position.
        bottomBar.b(3);


    }



    /**
     * Delivered on the main thread; updates the status bar color for the stored type on Lollipop
     * and later, where setStatusBarColor exists.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent event) {
        int colorType =   Preference.getPrefs().getInt("app_color_type_",1);

        // Hands over settingItem, which still carries the color chosen in onCreate.
        bottomBar.b(settingItem);

        if (colorType == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)   getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
        } else if (colorType == 2){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
        } else if (colorType == 3){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
        }

    }
}
