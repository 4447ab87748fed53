/*
 * Base screen for the app's activities: onCreate shows a layout, binds its views, tints the
 * toolbar from a stored colour setting, then sets up the action bar, an optional navigation drawer
 * and an optional language spinner, and finally places the fragment a subclass supplies into
 * fragment_container. Subclasses provide the title and the fragment; a layout may leave out the
 * drawer and the spinner, so the code that touches them checks for null first. The drawer menu
 * opens other screens, shares the app, checks for updates through ServerAPI behind a progress
 * overlay, and can drop device-admin rights before starting the system uninstall. With a drawer
 * present, Back needs a second press within a short window and may show a full-screen ad before
 * leaving.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.ad.FullAdMaster;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.AdConfig;
import com.valvatec.data.Preference;
import com.valvatec.data.ServerAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.DAM;
import com.valvatec.lock.views.views.MessageBox;
import com.valvatec.security.applock.lite.R;

import java.util.Locale;

public abstract class RootActivity extends BaseActivity {

    @Bind(R.id.toolbar)     Toolbar     toolbar;
    @Nullable
    @Bind(R.id.language_spinner)
    Spinner     languageSelector;
    /**
     * When this is null, the home button and Back both act as a plain back, and setupDrawer
     * returns at once.
     */
    @Nullable
    @Bind(R.id.drawerlayout)
    DrawerLayout drawerLayout;
    /**
     * Set by setupActionBar; it stays null if no support action bar could be obtained.
     */
    ActionBar actionBar;

    protected abstract int getTitleResId();

    protected abstract Fragment createFragment();

    /**
     * Subclasses override this to react to intents; the base class ignores them.
     */
    @Override protected void handleIntent(Intent intent) {
        // Do nothing by default.
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold fragment_container and the progressbar and progressbar_bg views,
        // which later code looks up without null checks.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Values 1 to 3 choose a toolbar colour, and a missing key counts as 1; any other value
        // keeps the background the layout sets.
        int toolBarColor = Preference.getPrefs().getInt("app_color_type_",1);
        if(toolBarColor == 1){
            toolbar.setBackgroundResource(R.color.theme_primary);
        }else if(toolBarColor == 2){
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        }else if(toolBarColor == 3){
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }
        // These steps need the bound views, so they run after ButterKnife.bind; setupDrawer also
        // depends on the toolbar already being the support action bar.
        setupActionBar();
        setupDrawer();
        setupLanguageSelector();
        Fragment fragment = createFragment();

        // Replacing rather than adding means that after a recreate, such as a language change, the
        // new fragment takes the place of any restored one; commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    protected int getLayoutId() {
        return R.layout.fragment_container;
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitleResId());
            if(drawerLayout != null) {
                // The status bar always uses theme_primary, whatever toolbar colour was chosen
                // above.
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.theme_primary));
                actionBar.setHomeAsUpIndicator(R.drawable.left_slide_menu);
            }
        }
    }

    /**
     * With a drawer the home icon opens it; without one it behaves like Back.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout != null)
                    drawerLayout.openDrawer(GravityCompat.START);
                else
                    onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupDrawer(){
        if(drawerLayout == null)
            return;
        // The toggle shows the drawer icon in the toolbar, and app_name serves as both its open
        // and close accessibility text.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        toggle.syncState();
        drawerLayout.setDrawerListener(toggle);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The uninstall item shows only while the DAM component is an active device admin; this is
        // read once, when the drawer is set up.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mDeviceAdmin = new ComponentName(this, DAM.class);
        if (mDPM.isAdminActive(mDeviceAdmin)) {
            navigationView.getMenu().findItem(R.id.uninstall).setVisible(true);
        }else {
            navigationView.getMenu().findItem(R.id.uninstall).setVisible(false);
        }

        // The hot-apps entry stays visible only when Preference.isDaily() is true.
        if (!Preference.isDaily()) {
            navigationView.getMenu().findItem(R.id.silder_hotapps).setVisible(false);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override public boolean onNavigationItemSelected(final MenuItem item) {
                Intent itemIntent = null;
                switch (item.getItemId()){
                    case R.id.silder_setting:
                        itemIntent = new Intent(RootActivity.this, SettingActivity.class);
                        startActivity(itemIntent);
                        // Each branch sends an analytics event in the sidebar category, labelled
                        // by the action taken.
                        TrackerApi.getInstance().sendEvent("侧边栏", "设置", "", 1);
                        break;
                    case R.id.side_bar_share:
                        shareApp();
                        TrackerApi.getInstance().sendEvent("侧边栏", "分享", "", 1);
                        break;
                    case R.id.silder_update:
                        checkForUpdates();
                        TrackerApi.getInstance().sendEvent("侧边栏", "更新检测", "", 1);
                        break;
                    case R.id.silder_about_us:
                        itemIntent = new Intent(RootActivity.this, AboutActivity.class);
                        startActivity(itemIntent);
                        TrackerApi.getInstance().sendEvent("侧边栏", "关于我们", "", 1);
                        break;

                    case R.id.silder_plugins:
                        itemIntent = new Intent(RootActivity.this, PluginActivity.class);
                        startActivity(itemIntent);
                        TrackerApi.getInstance().sendEvent("侧边栏", "插件", "", 1);
                        break;

                    case R.id.silder_video:
                        MediaActivity.start(RootActivity.this, true);
                        TrackerApi.getInstance().sendEvent("侧边栏", "视频", "", 1);
                        break;
                    // Android blocks uninstalling an app that is an active device admin, so the
                    // confirm handler removes admin rights first, then opens the system uninstall
                    // screen for this package with request code 3, and finally hides the menu
                    // item.
                    case R.id.uninstall:
                        new AlertDialog.Builder(RootActivity.this). setTitle(R.string.uninstall)
                                .setMessage(R.string.uninstall_message)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialogInterface, int which) {
                                        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                                        ComponentName mDeviceAdmin = new ComponentName(RootActivity.this, DAM.class);
                                        mDPM.removeActiveAdmin(mDeviceAdmin);
                                        Toast.makeText(RootActivity.this, R.string.dev_admin_canceled, Toast.LENGTH_SHORT).show();
                                        try {
                                            Intent uninstall = new Intent(Intent.ACTION_DELETE)
                                                    .setData(Uri.parse("package:" + getPackageName()));
                                            startActivityForResult(uninstall, 3);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        item.setVisible(false);
                                    }
                                })
                                .create().show();
                    default:
                        break;
                }
                // Every selection closes the drawer, and returning false leaves the tapped item
                // unhighlighted.
                drawerLayout.closeDrawers();
                return false;
            }});
    }

    /**
     * The progress overlay appears before the asynchronous check, and each callback hides it
     * again.
     */
    public void checkForUpdates() {
        showProgress();
        ServerAPI.checkNewVersion(getApplicationContext(), new ServerAPI.NewVersionCheckResultListener() {
            @Override public void onNewVersion(String description) {
                // The callback can arrive after the activity is destroyed, so no dialog is shown
                // and the overlay is left alone in that case.
                if(!isDestroyed()) {
                    showUpdateDialog(description);
                    hideProgress();
                }
            }
            @Override public void onNoNewVersion() {
                hideProgress();
                Toast.makeText(RootActivity.this, R.string.is_latest_version, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showUpdateDialog(String description){
        MessageBox.Data data = new MessageBox.Data();
        data.type = 2;
        data.themeResId = R.style.MessageBox;
        data.title = getString(R.string.update_title);
        data.positiveButtonText = R.string.update;
        data.negativeButtonText = R.string.later;
        // The server's description is HTML, rendered as styled text; the positive button opens the
        // store page through UpdateClickListener.
        data.message = Html.fromHtml(description);
        data.positiveClickListener = new UpdateClickListener(this);
        MessageBox.show(RootActivity.this, data);
    }

    public void shareApp() {
        // The package name fills in the store URL, which is passed as the format argument of
        // share_msg.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Resources resources = getResources();
        Utils.shareText(this, resources.getString(R.string.share_title), resources.getString(R.string.share_msg, url));
    }

    public void showProgress() {
        // The progress helpers skip view lookups once the activity is destroyed, since async
        // callbacks may call them late.
        if(!isDestroyed()) {
            findViewById(R.id.progressbar_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if(!isDestroyed()) {
            findViewById(R.id.progressbar_bg).setVisibility(View.GONE);
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
    }

    // Language Related
    private void setupLanguageSelector() {
        if (languageSelector != null) {
            String[] languageOptions = getResources().getStringArray(R.array.language);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_language_item, languageOptions);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSelector.setAdapter(adapter);
            // Entry 0 means system default and entry 1 means English, so the stored flag picks the
            // starting entry.
            languageSelector.setSelection(Preference.isLanguageChanged() ? 1 : 0);
            languageSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    boolean languageChanged = position==1; // position==0 = "System Default", position==1 = English
                    // The spinner also reports the starting selection, and this check ignores a
                    // choice that matches the stored setting, which avoids a recreate loop.
                    // Example: with English stored and position 1 reported, nothing happens; if
                    // the user then picks 0, setAppLanguage(false) runs.
                    if(Preference.isLanguageChanged() ? position != 1 : position != 0)
                        setAppLanguage(RootActivity.this, languageChanged);
                }

                @Override public void onNothingSelected(AdapterView<?> adapterView) { }
            });
        }
    }

    /**
     * Seconds since the epoch, cut to int. It starts at 0, so the first press is never within the
     * window.
     */
    int lastBackPressTime;
    @Override
    public void onBackPressed() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // Example: a press at 100 s stores 100; a press at 102 gives 2 < 3 and the app
                // exits; a press at 103 gives 3, which is not below 3, so the toast shows again
                // and 103 is stored.
                if (((int) (System.currentTimeMillis()/1000)) - lastBackPressTime < 3) {
                    // The ad is requested before super.onBackPressed finishes the activity.
                    showExitAd();
                    super.onBackPressed();
                } else {
                    lastBackPressTime = (int) (System.currentTimeMillis() / 1000);
                    Toast.makeText(this, R.string.tap_twice_to_exit, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showExitAd() {
        // An ad shows only once AdConfig says the interval has passed; saving the time first
        // restarts that interval.
        if (AdConfig.isFullAdExpired()) {
            Preference.saveLastTime();
            FullAdMaster.getInstance().show();
        }
    }

    /**
     * Static so any activity can switch language. It changes the current Configuration in place,
     * stores the choice, pushes the configuration to the resources, logs the change and recreates
     * the activity so every view reloads its strings.
     */
    public static void setAppLanguage(Activity activity, boolean useEnglish) {
        Configuration configuration = activity.getResources().getConfiguration();
        if (useEnglish) {
            configuration.locale = Locale.ENGLISH;
        } else {
            // For the non-English case it falls back to the JVM default locale.
            configuration.locale = Locale.getDefault();
        }
        Preference.setLanguageChanged(useEnglish);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        TrackerApi.getInstance().sendEvent("侧边栏", "更改语言", useEnglish ? "English" : "System", 1);
        activity.recreate();
    }



}
