/*
 * Video section of the media vault, which gives MediaActivity a VideoFragment and the title
 * string.
 */
package com.valvatec.lock.views.activities;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.valvatec.lock.views.views.VideoFragment;
import com.valvatec.security.applock.lite.R;

public class VideoVaultActivity extends MediaActivity {

    @Override
    protected int getTitleResId() {

        // getTitleResId also installs the toolbar as the action bar with an up button, so the
        // toolbar must already be bound when it is called.
        setSupportActionBar(toolbar);
        vaultActionBar = getSupportActionBar();
        if (vaultActionBar != null) {
            vaultActionBar.setDisplayHomeAsUpEnabled(true);
        }
        return R.string.video_vault_all;
    }

    @Override
    protected Fragment createFragment() {
        return new VideoFragment();
    }


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    ActionBar vaultActionBar;

}
