/*
 * Hosts a PhotoFragment under a toolbar and recolors the status bar when the app color changes.
 * The RootActivity hooks serve as setup points: getTitleResId installs the bound toolbar as the
 * action bar with an up arrow before returning the title, and createFragment passes the launching
 * intent's "menu" flag to the fragment. toLoadModes runs on the main thread for each
 * colorChangeEvent.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.valvatec.data.Preference;
import com.valvatec.lock.views.views.PhotoFragment;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PhotoVaultActivity extends RootActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    ActionBar vaultActionBar;

    @Override
    protected int getTitleResId() {


        // toolbar must already be bound when RootActivity asks for the title, since it becomes the
        // action bar here.
        setSupportActionBar(toolbar);
        vaultActionBar = getSupportActionBar();
        if (vaultActionBar != null) {
            vaultActionBar.setDisplayHomeAsUpEnabled(true);
        }

        return R.string.photo_vault_all;
    }

    @Override
    protected Fragment createFragment() {


        Intent intent = getIntent();
        // Defaults to false when the extra is missing.
        boolean menu = intent.getBooleanExtra("menu",false);
        Bundle menubundle = new Bundle();
        menubundle.putBoolean("menu",menu);
        PhotoFragment photoFragment = new PhotoFragment();
        photoFragment.setArguments(menubundle);
        return photoFragment;
    }


    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent message) {

        // Color types 1, 2 and 3 map to the three primary colors and other values change nothing;
        // setStatusBarColor is called only on Lollipop or later, where it exists.
        int typeNow = Preference.getPrefs().getInt("app_color_type_", 1);
        if (typeNow == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        } else if (typeNow == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }
        } else if (typeNow == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }



    }


}
