/*
 * Builds and refreshes the shared parts of a lock screen on a view tree whose pieces are found by
 * tag: the locked app's name and icon, an optional native ad strip that cross-fades with that
 * title, the overflow menu, two gift icons and a bottom update bar. All helpers are static and
 * take the root view, so the fragment lifecycle and the overlay controller in UnlockView can both
 * call them. initViews runs title, ad, menu and icons in that order, and callers store the locked
 * package under the cache key '_global_current_app_' before refreshing. inflateLockView loads a
 * layout by name from the theme context and attaches a forbidden overlay that is inflated later.
 */
package com.valvatec.lock.views.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valvatec.ad.INativeAd;
import com.valvatec.ad.NativeAdsScrollView;
import com.valvatec.common.TrackerApi;
import com.valvatec.common.Utils;
import com.valvatec.data.Configure;
import com.valvatec.data.DailyEntity;
import com.valvatec.data.Preference;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lib.view.RedotImageView;
import com.valvatec.lock.di.AppLockModule;
import com.valvatec.lock.di.ApplicationModule;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.lock.view.PasswdDot;
import com.valvatec.lock.views.activities.NewThemeActivity;
import com.valvatec.lock.views.activities.ForgetPasswordActivity;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;

/**
 * Used both as a fragment and as a holder of static view helpers; the overlay controller calls the
 * helpers without any fragment instance.
 */
public class ThemeFragment extends Fragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * addAdView looks up the 'realAppName' label that setupTitle creates, so the title must be set
     * up first on a fresh root.
     */
    public static void initViews(final View view) {
        setupTitle(view);
        addAdView((ViewGroup) view);
        setupOverflowMenu(view);
        setupDailyIcons(view);
    }

    @Override
    public void onResume() {
        // Colour scheme index from preferences, default 1; values 1, 2 and 3 each pick a primary
        // colour for the status bar, and any other value leaves the bar unchanged. Setting the
        // status bar colour needs API 21, so older devices skip it.
        int color_type = Preference.getPrefs().getInt("app_color_type_", 1);
        if (color_type == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        } else if (color_type == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (color_type == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
        super.onResume();
    }

    /**
     * Found by the 'snack_bar' tag so repeated calls reuse one bar. Hiding removes it and returns
     * at once. Showing inflates the bar only when it is absent.
     */
    public static void setSnackBarVisible(final ViewGroup group, boolean show) {
        View sbar = group.findViewWithTag("snack_bar");
        if (!show) {
            if (sbar != null) {
                group.removeView(sbar);
            }
            return;
        }
        if (sbar == null) {
            sbar = LayoutInflater.from(ApplicationModule.getInstance().getContext()).inflate(R.layout.snack_bar, group, false);
            sbar.setTag("snack_bar");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            try {
                PackageManager packageManager = sbar.getContext().getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(sbar.getContext().getPackageName(), 0);
                int code = packInfo.versionCode;
                // The bar is added only when the stored 'versionCode' is higher than the installed
                // one, e.g. stored 42 against installed 40 adds it, while stored 40 does not.
                int sp_code = Preference.getPrefs().getInt("versionCode", 0);
                if (sp_code > code)
                    group.addView(sbar, params);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        final View snackBar = sbar;
        TextView messageView = (TextView) snackBar.findViewById(R.id.message);
        // The text is the stored new version name, then a space and the localized description; an
        // unset name leaves just the leading space.
        final String sp_versionName = Preference.getPrefs().getString("new_versi_code_id", "");
        String sp_message = ApplicationModule.getInstance().getContext().getResources().getString(R.string.bootom_newversion_des);
        messageView.setText(sp_versionName + " " + sp_message);
        final Button btn = (Button) snackBar.findViewById(R.id.action);
        btn.setText(R.string.update);
        // Tapping Update opens this package's market page, posts a HideEvent so the overlay
        // resets, removes the bar and drops this listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openMarket(v.getContext(), v.getContext().getPackageName());
                EventBus.getDefault().post(new HideEvent());
                group.removeView(snackBar);
                btn.setOnClickListener(null);
            }
        });
        // Posted so the bar has been measured first: it starts shifted down by its own height and
        // slides up into place over 500 ms.
        snackBar.post(new Runnable() {
            @Override
            public void run() {
                snackBar.setTranslationY(snackBar.getHeight());
                ObjectAnimator.ofFloat(snackBar, "translationY", 0).setDuration(500).start();
            }
        });
    }

    /**
     * Fills the title area for the package held in the cache. With no package, both labels and the
     * icon show this app's name and launcher icon. A custom item shows its key as text and an icon
     * from the module. A real package keeps this app's name in 'app_name' but puts the package's
     * own label and icon in 'realAppName' and the title. Any exception during lookup falls back to
     * the no-package case.
     */
    public static void setupTitle(View root) {
        Context ctx = ApplicationModule.getInstance().getContext();
        AppLockModule module = AppLockModule.getInstance();
        String currentPkgName = (String) Preference.getCache("_global_current_app_");
        TextView appNameReal = (TextView) root.findViewWithTag("realAppName");
        // Created on first use with a 48 dp height and an 8 dp left margin; later calls find it
        // again through its tag.
        if (appNameReal == null) {
            appNameReal = new TextView(root.getContext());
            appNameReal.setTag("realAppName");
            appNameReal.setEllipsize(TextUtils.TruncateAt.END);
            appNameReal.setTextSize(21.f);
            appNameReal.setTextColor(Color.WHITE);
            appNameReal.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dpToPx(root.getContext(), 48));
            params.leftMargin = Utils.dpToPx(root.getContext(), 8);

            ((ViewGroup) root).addView(appNameReal, params);
        }
        // Hidden by default; addAdView makes it visible when an ad takes over the title space.
        appNameReal.setAlpha(0f);
        CharSequence name = ctx.getText(R.string.app_name);
        TextView appName = (TextView) root.findViewWithTag("app_name");
        appName.setEllipsize(TextUtils.TruncateAt.END);
        if (currentPkgName == null) {
            appName.setText(name);
            appNameReal.setText(name);
            root.findViewWithTag("title").setBackgroundDrawable(ctx.getResources().getDrawable(R.mipmap.ic_launcher));
        } else {
            try {
                if (module.isCustomItem(currentPkgName)) {
                    appName.setText(currentPkgName);
                    appNameReal.setText(currentPkgName);
                    root.findViewWithTag("title").setBackgroundResource(module.getIconResource(currentPkgName));
                } else {
                    PackageManager pm = ctx.getPackageManager();
                    android.content.pm.PackageInfo pInfo = pm.getPackageInfo(currentPkgName, android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);
                    appName.setText(name);
                    root.findViewWithTag("title").setBackgroundDrawable(pInfo.applicationInfo.loadIcon(pm));
                    appNameReal.setText(pInfo.applicationInfo.loadLabel(pm));
                }
            } catch (Exception e) {
                appName.setText(name);
                appNameReal.setText(name);
                root.findViewWithTag("title").setBackgroundDrawable(ctx.getResources().getDrawable(R.mipmap.ic_launcher));
            }
        }

        // Clears any partly entered PIN dots or drawn pattern so each showing starts blank. Either
        // view may be missing, depending on which layout the root came from.
        PasswdDot passwd_dot = (PasswdDot) root.findViewWithTag("passwd_dot_id");
        if (passwd_dot != null) {
            passwd_dot.reset();
        }

        LockPatternView pattern = (LockPatternView) root.findViewById(R.id.lpv_lock);
        if (pattern != null) {
            pattern.clearPattern();
            // Whether the drawn path is shown follows the hide-profile preference.
            pattern.setHidePath(Preference.isHideProfile());
        }
    }

    /**
     * Replaces any earlier ad strip, tagged '__hoho', with a new native ad. Once an ad exists, the
     * small icon and name are hidden and the large label shown. As the ad is scrolled away, the
     * hide listener fades them back; e.g. progress 0.25 gives the icon and name alpha 0.75 and the
     * large label 0.25. Clicking the ad posts a HideEvent to close the overlay.
     */
    public static void addAdView(ViewGroup root) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        Point point = Utils.getScreenSize(root.getContext());
        // Ad
        NativeAdsScrollView adView = (NativeAdsScrollView) root.findViewWithTag("__hoho");
        // Removing the old strip first keeps repeated calls, such as one per showApp, from
        // stacking ads.
        if (adView != null) {
            root.removeView(adView);
        }
        try {
            if ((adView = NativeAdsScrollView.create(ApplicationModule.getInstance().getContext(),
                    "解锁页", 1, new INativeAd.AdClickListener() {
                @Override
                public void onClick(INativeAd ad) {
                    EventBus.getDefault().post(new HideEvent());
                }
            })) != null) {
                adView.setTag("__hoho");
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Screens under 854 px tall get a 35 dp top margin for the ad, and taller ones 51
                // dp.
                if (point.y < 854) {
                    adParams.topMargin = Utils.dpToPx(root.getContext(), 35);
                } else {
                    adParams.topMargin = Utils.dpToPx(root.getContext(), 51);
                }

                final TextView appNameReal = (TextView) root.findViewWithTag("realAppName");
                final TextView appName = (TextView) root.findViewWithTag("app_name");
                final ImageView title = (ImageView) root.findViewWithTag("title");
                appNameReal.setAlpha(1.f);
                appName.setAlpha(0.f);
                title.setAlpha(0.f);
                adView.setHideListener(new NativeAdsScrollView.HideListener() {
                    @Override
                    public void onHideProgress(float progress) {
                        title.setAlpha(1.f - progress);
                        appName.setAlpha(1.f - progress);
                        appNameReal.setAlpha(progress);
                    }
                });
                root.addView(adView, adParams);
            }
        } catch (Exception e) {
            // Any exception while creating or wiring the ad, including missing tagged title views,
            // is logged, and the root is left without an ad.
            e.printStackTrace();
        }
        if (point.y < 854) {
            params.topMargin = Utils.dpToPx(root.getContext(), 50);
            params.leftMargin = Utils.dpToPx(root.getContext(), 5);
        } else {
            params.topMargin = Utils.dpToPx(root.getContext(), 65);
            params.leftMargin = Utils.dpToPx(root.getContext(), 10);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the view in place: old children are dropped without a layout pass, a new view
        // is created into the same root, and onViewCreated then runs initViews on it.
        ViewGroup root = (ViewGroup) getView();
        if (root != null) {
            root.removeAllViewsInLayout();
            View createView = onCreateView(LayoutInflater.from(getActivity()), root, null);
            root.addView(createView);
            onViewCreated(createView, null);
        }
    }

    /**
     * Builds the popup behind the 'overflow_id' button, styled as an AppCompat popup menu, and
     * stores the menu as the button's tag.
     */
    public static void setupOverflowMenu(final View root) {
        final Context context = ApplicationModule.getInstance().getContext();
        ImageButton overflow = (ImageButton) root.findViewWithTag("overflow_id");
        Context wrapper = new ContextThemeWrapper(context, R.style.Base_Widget_AppCompat_PopupMenu);
        final PopupMenu menu = new PopupMenu(wrapper, overflow);
        overflow.setTag(menu);
        Menu menuItems = menu.getMenu();

        menu.getMenuInflater().inflate(R.menu.unlock_overflow, menuItems);

        // Only a tagged root offers 'unlock me'. UnlockView tags its content view, so the item
        // appears on the overlay.
        if (root.getTag() == null) {
            menuItems.findItem(R.id.menu_unlock_me).setVisible(false);
        }

        // An empty stored answer means no recovery question is set, so the forgot-password entry
        // is hidden.
        if (QuestionPresenter.answer.valueEquals("")) {
            menuItems.findItem(R.id.menu_forget_password).setVisible(false);
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_select_theme:
                        // The context here is the application context, so each launch needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        context.startActivity(new Intent(context, NewThemeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("int_th_t", true));
                        break;
                    case R.id.menu_unlock_me: {
                        // Toggles the check mark; only the switch to checked shows the checkable
                        // explanation box.
                        item.setChecked(!item.isChecked());
                        if (item.isChecked()) {
                            MessageBox.Data data = new MessageBox.Data();
                            data.message = context.getText(R.string.overf_unlock_me);
                            data.title = context.getText(R.string.unlock_me);
                            data.checkable = true;
                            MessageBox.show(context, data);
                        }
                    }
                    break;
                    case R.id.menu_forget_password:
                        context.startActivity(new Intent(context, ForgetPasswordActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the click unconsumed for any further handling.
                return false;
            }
        });

        overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });
    }

    /**
     * The right icon ('dly') shows only when the 'unlock' preference is true, with its red dot
     * taken from 'unlock_new'. The left icon, when the layout has one, is always visible and opens
     * theme selection. Both images come from files in the lock directory.
     */
    public static void setupDailyIcons(final View root) {
        DailyEntity entity = new DailyEntity();
        SharedPreferences prefs = Preference.getPrefs();
        entity.enabled = prefs.getBoolean("unlock", false);
        entity.isNew = prefs.getBoolean("unlock_new", false);
        entity.icon = "icon_url";
        entity.persistentIcon = "icon_persistent";
        final RedotImageView dailyIcon = (RedotImageView) root.findViewWithTag("dly");
        if (entity.enabled) {
            dailyIcon.setVisibility(View.VISIBLE);
            dailyIcon.setRedot(entity.isNew);
            String icon = entity.icon;
            if (icon != null) {
                // createFromPath returns null when the file is absent or can't be decoded, and the
                // layout's own image then stays.
                BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(Configure.iosLockDir + icon);
                if (drawable != null) {
                    dailyIcon.setImageDrawable(drawable);
                }
            }
            dailyIcon.setVisibility(View.VISIBLE);
            dailyIcon.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    final SharedPreferences prefs = Preference.getPrefs();
                    // Clears the new flag before opening the market at the stored 'unlock_url',
                    // which defaults to this package. The dot is also cleared on the view
                    // directly, so it doesn't wait for the next setup.
                    prefs.edit().putBoolean("unlock_new", false).apply();
                    Context ctx = ApplicationModule.getInstance().getContext();
                    String url = prefs.getString("unlock_url", ctx.getPackageName());
                    Utils.openMarket(ctx, url);
                    TrackerApi.getInstance().trackEvent("解锁界面", "右礼包点击");
                    dailyIcon.setRedot(false);
                }
            });
        } else {
            dailyIcon.setVisibility(View.GONE);
        }
        final RedotImageView persistentIcon = (RedotImageView) root.findViewWithTag("icon_persistent");
        if (persistentIcon != null) {
            persistentIcon.setVisibility(View.VISIBLE);
            // Names of three characters or fewer are skipped, leaving the layout's image and dot
            // as they are.
            if (entity.persistentIcon != null && entity.persistentIcon.length() > 3) {
                persistentIcon.setRedot(entity.isNew);
                String icon = entity.persistentIcon;
                if (icon != null) {
                    BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(Configure.iosLockDir + icon);
                    if (drawable != null) {
                        persistentIcon.setImageDrawable(drawable);
                    }
                }
            }
            persistentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context ctx = ApplicationModule.getInstance().getContext();
                    ctx.startActivity(new Intent(ctx, NewThemeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("int_th_t", true));
                    TrackerApi.getInstance().trackEvent("解锁界面", "左礼包点击");
                    persistentIcon.setRedot(false);
                }
            });
        }
    }

    /**
     * Resolves the layout by name in the theme context, so a theme package can supply it, and its
     * root must be a MyFrameLayout. An unknown name gives id 0, which inflate rejects.
     */
    public static MyFrameLayout inflateLockView(String viewName, ViewGroup parent) {
        Context ctx = ThemeAPI.getThemeContext();
        Resources res = ctx.getResources();
        int id = res.getIdentifier(viewName, "layout", ctx.getPackageName());
        final MyFrameLayout newView = (MyFrameLayout) LayoutInflater.from(ctx).inflate(id, parent, false);
        // The forbidden layout comes from the app's own context, not the theme's. It is wrapped in
        // a ForbiddenView, which is kept as the new view's tag.
        ViewStub view = new ViewStub(ApplicationModule.getInstance().getContext(), R.layout.forbidden);
        newView.addView(view);
        final ForbiddenView forbiddenView = new ForbiddenView(view);
        newView.setTag(forbiddenView);
        // Inflation is deferred twice: first until the view is attached and runs its queue, then
        // onto the application handler.
        newView.post(new Runnable() {
            @Override
            public void run() {
                ApplicationModule.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        forbiddenView.inflateView();
                    }
                });
            }
        });
        return newView;
    }
}
