/*
 * Singleton controller for the lock overlay: a WidgetContainer window that holds the password or
 * pattern content view and, when configured, a fake cover in front of it. init must run once
 * before showApp; it registers for bus events and builds the container, content view and cover in
 * that order. showApp adds the overlay from state 0 and only refreshes the title and icons in
 * state 2. reset, reached through HideEvent, back or goHome, removes the window and returns to
 * state 0. Theme and cover changes arrive as events and rebuild the affected parts.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.valvatec.common.Utils;
import com.valvatec.data.Preference;
import com.valvatec.data.events.NoticeEvent;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UnlockView {
    public static final UnlockView instance = new UnlockView();

    MyFrameLayout contentView;
    WidgetContainer widgetContainer;
    FakeCover fakeCover;
    private FrameLayout.LayoutParams fakeCoverParams;
    /**
     * 0 while off the window, 2 while shown; showApp ignores calls in state 1 and throws for any
     * other value.
     */
    int state;

    private FakeCover.OnCloseListener closeListener = new FakeCover.OnCloseListener() {
        @Override
        public void onClose(FakeCover cover) {
            // Passing the cover lifts it off and reveals the content view, which was kept
            // invisible behind it.
            widgetContainer.removeView((View) cover);
            contentView.setVisibility(View.VISIBLE);
        }

        // Dismissing the cover the plain way closes the app, as a real crash would.
        @Override
        public void onCloseCancelled(FakeCover cover) {
            goHome(widgetContainer.getContext());
        }
    };

    /**
     * initFakeCover takes its context from widgetContainer, so initWidgets must run before it.
     */
    public void init(Context ctx) {
        state = 0;
        EventBus.getDefault().register(this);
        initSettings(ctx);
        initWidgets(ctx);
        initContentView(ctx);
        initFakeCover();
    }

    private void initSettings(Context ctx) {

    }

    public void setUpdateBarVisible(boolean visible) {
        ThemeFragment.setSnackBarVisible(contentView, visible);
    }

    public void initWidgets(Context ctx) {
        widgetContainer = new WidgetContainer(ctx, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        widgetContainer.setBackgroundColor(Color.BLACK);
        widgetContainer.setWidgetListener(new WidgetContainer.IWidgetListener() {

            @Override
            public boolean onBackPressed() {
                // Back sends the user home and resets the overlay instead of revealing the locked
                // app.
                UnlockView.goHome(widgetContainer.getContext());
                return true;
            }

            @Override
            public boolean onMenuPressed() {
                // Opens the same popup as a tap on the overflow button, built by
                // setupOverflowMenu.
                ImageButton popup = (ImageButton) widgetContainer.findViewById(R.id.overflow_id);
                if (popup != null) {
                    popup.performClick();
                }
                return true;
            }

            @Override
            public void onClick() {
            }

        });
    }

    private void initContentView(Context context) {
        ThemeAPI.init(context);
        // Fake key 1 selects the password layout and any other value the pattern layout. The
        // fragments serve only to create views, with a null inflater and container.
        if (Preference.getFakeKey() == 1) {
            contentView = (MyFrameLayout) new PasswordFragment().onCreateView(null, null, null);
        } else {
            contentView = (MyFrameLayout) new PatternFragment().onCreateView(null, null, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setPadding(0, Utils.dpToPx(context, 16), 0, 0);
        }
        // The non-null tag makes setupOverflowMenu show the 'unlock me' item.
        contentView.setTag(true);
        ThemeFragment.initViews(contentView);
    }

    @Subscriber
    public void onThemeChanged(ThemeChangedEvent event) {
        // A shown overlay holds the content view; it takes the new one at once, as showApp's
        // state 0 adds it, because a later showApp in state 2 only refreshes it.
        boolean shown = contentView.getParent() != null;
        // Both containers are emptied before the content view is replaced, so no old view keeps a
        // parent.
        widgetContainer.removeAllViews();
        contentView.removeAllViews();
        initContentView(widgetContainer.getContext());
        if (shown) {
            ThemeFragment.setupTitle(contentView);
            ThemeFragment.setupDailyIcons(contentView);
            ThemeFragment.addAdView(contentView);
            widgetContainer.addView(contentView);
        }
    }

    @Subscriber(tag = "_no_fcc_")
    public void onFakeCoverChanged(NoticeEvent event) {
        initFakeCover();
    }

    @Subscriber
    public void onHide(HideEvent event) {
        reset();
    }

    private void initFakeCover() {
        // 0 drops the cover. 1 selects a force-close style cover and 2 a fingerprint cover, both
        // centred and wired to closeListener. Other values keep the previous cover.
        Integer fakeKey = Preference.fakeInt.getValue();
        switch (fakeKey) {
            case 0:
                fakeCover = null;
                fakeCoverParams = null;
                break;

            case 1:
                fakeCover = new ForceCloseFackCover(widgetContainer.getContext());
                fakeCover.setOnCloseListener(closeListener);
                fakeCoverParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                break;

            case 2:
                fakeCover = new FingerPrintFakeCover(widgetContainer.getContext());
                fakeCover.setOnCloseListener(closeListener);
                fakeCoverParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                break;
        }
    }

    public boolean showApp(String pkg) {
        switch (state) {
            case 0:
                // Stored first because setupTitle reads the package from the cache.
                Preference.putCache("_global_current_app_", pkg);
                ThemeFragment.setupTitle(contentView);
                ThemeFragment.setupDailyIcons(contentView);
                ThemeFragment.addAdView(contentView);
                // A view can have only one parent, so any previous parent is emptied before the
                // container takes it.
                if (contentView.getParent() != null)
                    ((ViewGroup) contentView.getParent()).removeAllViews();

                widgetContainer.addView(contentView);

                // With a cover configured, the content stays invisible until closeListener reveals
                // it.
                if (Preference.fakeInt.getValue() != 0) {
                    contentView.setVisibility(View.INVISIBLE);
                    widgetContainer.addView((View) fakeCover, fakeCoverParams);
                    fakeCover.start();
                    state = 1;
                    state = 2;
                } else {
                    contentView.setVisibility(View.VISIBLE);
                }

                widgetContainer.addToWindow();
                break;

            case 1:
                break;

            case 2:
                // Already showing: only the app name, icon and gift icons change, while the ad and
                // cover stay as they are.
                Preference.putCache("_global_current_app_", pkg);
                ThemeFragment.setupTitle(contentView);
                ThemeFragment.setupDailyIcons(contentView);
                break;

            default:
                throw new RuntimeException("uv-st");
        }
        return true;
    }

    public void reset() {
        // Takes the overlay off the window and empties the container, so the next showApp rebuilds
        // it from state 0.
        widgetContainer.removeFromWindow();
        widgetContainer.removeAllViews();
        state = 0;
    }

    /**
     * Builds a cover as initFakeCover does but leaves the stored one untouched. Keys other than 1
     * or 2 return null.
     */
    public FakeCover createFakeCover(Context context, int fakeKey, FakeCover.OnCloseListener listener) {
        FakeCover fakeCover = null;
        switch (fakeKey) {
            case 1:
                fakeCover = new ForceCloseFackCover(context).setOnCloseListener(listener);
                break;

            case 2:
                fakeCover = new FingerPrintFakeCover(context).setOnCloseListener(listener);
                break;
        }
        return fakeCover;
    }

    public static void goHome(Context context) {
        // Starts the launcher as a new task and then resets the singleton overlay, whichever
        // context was passed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_FROM_BACKGROUND);
        context.startActivity(intent);
        UnlockView.instance.reset();
    }
}
