/*
 * Builds the settings page: a toolbar tinted from the saved colour choice, an up arrow that acts
 * as back, and a PreferenceSetFragment placed in fragment_container.
 */
package com.valvatec.lock.views.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.views.PreferenceSetFragment;
import com.valvatec.security.applock.lite.R;

/**
 * Settings screen of the side menu: a toolbar over PreferenceSetFragment.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        // Colour types 1 to 3 pick a primary colour by index, so 2 gives theme_primary_two. Any
        // other stored value keeps the layout's default toolbar background.
        int colorType = Preference.getPrefs().getInt("app_color_type_", 1);
        if (colorType >= 1 && colorType <= 3) {
            toolbar.setBackgroundResource(new int[]{R.color.theme_primary, R.color.theme_primary_two,
                    R.color.theme_primary_three}[colorType - 1]);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a restore, the fragment manager recreates the fragment itself, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new PreferenceSetFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
