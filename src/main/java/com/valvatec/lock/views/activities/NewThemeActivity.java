/*
 * Shows the new themes screen. RootActivity hosts a NewThemesFragment, and getTitleResId installs
 * the bound toolbar as the action bar with an up arrow and sends a tracking event before returning
 * the title.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.valvatec.common.TrackerApi;
import com.valvatec.lock.views.views.NewThemesFragment;
import com.valvatec.security.applock.lite.R;

/**
 * 显示新增主题界面
 */
public class NewThemeActivity extends RootActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    ActionBar supportActionBar;
    @Override
    protected int getTitleResId() {
        // The toolbar must already be bound when the title is requested. The tracking event is
        // sent again on every call of this method.
        setSupportActionBar(toolbar);
        TrackerApi.getInstance().trackEvent("通知栏","通知栏主题", "", 1L);
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        return R.string.new_themes;
    }

    @Override
    protected Fragment createFragment() {
        return new NewThemesFragment();
    }
}
