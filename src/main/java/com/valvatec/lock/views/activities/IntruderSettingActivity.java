/*
 * Shows the intruder settings screen. onCreate inflates the setting layout, installs the bound
 * toolbar as an action bar with an up arrow, and puts a SettingFragment into fragment_container.
 * The fragment loads its preferences from XML and fills three of them from
 * com.valvatec.data.Preference. It writes user changes back through onPreferenceChange. A click on
 * the help preference calls back into the host's showTutorialDialog. That method shares one
 * SoundPool between a delayed TutorialRunnable, which plays the shutter sound and fades in the
 * background, and the dialog's TutorialGotItListener.
 */
package com.valvatec.lock.views.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;

public class IntruderSettingActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Binding has to come after setContentView, so the toolbar view exists and can be used on
        // the next line.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.intruder_setting);
        setSupportActionBar(toolbar);

        // The action bar is only configured when setSupportActionBar actually produced one.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // replace discards any fragment already in the container, so a recreated activity shows
        // one fresh SettingFragment. commitAllowingStateLoss does not throw if state was already
        // saved, but then the commit may not survive.
        SettingFragment fragment = new SettingFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * SoundPool.load is asynchronous and no load-complete listener is set. Playback therefore
     * depends on the 200 ms delay before TutorialRunnable runs.
     */
    public void showTutorialDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.tutorial_dialog, null, false);
        View lightView = rootView.findViewById(R.id.tutorial_bg);

        // Allows at most one simultaneous stream, played on the music stream.
        SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        int soundID = pool.load(this, R.raw.shutter, 0);
        rootView.postDelayed(new TutorialRunnable(this, pool, soundID, lightView), 200);

        lightView.setBackgroundResource(R.drawable.intruder_tutorial);
        final TextView msgText = (TextView) rootView.findViewById(R.id.tutorial_msg);
        msgText.setText(R.string.tutorial_intruder);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TutorialDialog);
        AlertDialog dialog = builder.setView(rootView).create();

        // The listener gets the same pool and the dialog, so the got-it button can act on both.
        rootView.findViewById(R.id.tutorial_got_it).setOnClickListener(new TutorialGotItListener(this, pool, dialog));

        dialog.show();
    }

    /**
     * Keeps the on-screen preferences in step with com.valvatec.data.Preference. Each key handled
     * here must exist in R.xml.intruder_settings with the matching preference type, or the cast or
     * the following call fails.
     */
    public static class SettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.intruder_settings);

            CheckBoxPreference keyPreference = (CheckBoxPreference) findPreference("_setting_intruder_");
            keyPreference.setChecked(com.valvatec.data.Preference.isFakeKeyEnabled());
            keyPreference.setOnPreferenceChangeListener(this);

            Preference slotPreference = findPreference("_setting_isl_");
            // The stored slot is an index into the intruder_slot array. For example, slot 2 shows
            // the third entry as the summary, and an index outside the array throws.
            slotPreference.setSummary(getResources().getStringArray(R.array.intruder_slot)[com.valvatec.data.Preference.getIntruderSlot()]);
            slotPreference.setOnPreferenceChangeListener(this);

            CheckBoxPreference shutterPreference = (CheckBoxPreference) findPreference("_setting_shutter_");
            shutterPreference.setChecked(com.valvatec.data.Preference.isSoundEnabled());
            shutterPreference.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case "_setting_intruder_":
                    // A CheckBoxPreference delivers a Boolean, which the cast unboxes.
                    com.valvatec.data.Preference.setFakeKeyEnabled((boolean) newValue);
                    break;
                case "_setting_shutter_":
                    com.valvatec.data.Preference.setSoundEnabled((boolean) newValue);
                    break;
                case "_setting_isl_":
                    // ListPreference values are strings. For example, "1" parses to slot 1, which
                    // is stored, and the summary becomes the matching entry label. A non-numeric
                    // value makes parseInt throw.
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    ListPreference listPreference = (ListPreference) preference;
                    String value = (String) newValue;
                    int slot = Integer.parseInt(value);

                    // The value is set explicitly so that getEntry below returns the new label.
                    // The framework would only apply it after this method returns.
                    listPreference.setValue(value);
                    com.valvatec.data.Preference.setIntruderSlot(slot);
                    listPreference.setSummary(listPreference.getEntry());
                    break;
                default:
                    break;
            }

            // Returning true accepts every change, so the framework also persists the new value
            // under its key.
            return true;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            switch (preference.getKey()) {
                // The cast requires that this fragment is hosted by IntruderSettingActivity.
                case "_setting_help_":
                    ((IntruderSettingActivity) getActivity()).showTutorialDialog();
                    break;
                default:
                    break;
            }

            // The superclass handling runs for every click, including help.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }

}
