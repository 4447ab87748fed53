/*
 * Supplies RootActivity with the app-name title and a new AppFragment as this screen's content.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.app.Fragment;

import com.valvatec.lock.views.views.AppFragment;
import com.valvatec.security.applock.lite.R;

public class AppLockActivity extends RootActivity {

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected Fragment createFragment() {
        return new AppFragment();
    }
}
