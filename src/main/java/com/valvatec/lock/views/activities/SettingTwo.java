/*
 * Shows the password settings screen: a toolbar, four toggle rows backed by stored preferences,
 * and entries that open the reset-password dialog or, after a security answer check, the security
 * question screen. Every clickable view routes to onBottomAction, which reads the current flag,
 * stores its opposite and swaps the row image between new_menu_open and new_menu_close. The
 * hide-profile and key-recorded toggles also post ThemeChangedEvent on the default EventBus.
 * updateToggleImages redraws all four images from stored values on each resume. The toolbar colour
 * is set from app_color_type_ in onCreate, while toLoadModes recolours only the status bar when a
 * colorChangeEvent is delivered.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ivy.fingerprint.FingerUtil;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.lock.presenter.ShowDialogPresenter;
import com.valvatec.lock.views.views.colorChangeEvent;
import com.valvatec.security.applock.lite.R;
import com.samsung.android.sdk.SsdkUnsupportedException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SettingTwo extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Assigned in onCreate from getSupportActionBar once the toolbar is installed; it is null
     * before that.
     */
    ActionBar actionBar;

    @Bind(R.id.reset_password)
    TextView resetPassword;
    @Bind(R.id.hide_path)
    LinearLayout hidePath;
    @Bind(R.id.random_keydom)
    LinearLayout randomKeyDom;
    @Bind(R.id.input_feedback)
    LinearLayout inputFeedback;
    @Bind(R.id.set_question)
    TextView setQuestion;

    /**
     * Each image is the only visible sign of its preference; onBottomAction and updateToggleImages
     * keep it in step with the stored value.
     */
    @Bind(R.id.hide_path_img)
    ImageView hidePathImg;
    @Bind(R.id.random_key_img)
    ImageView randomImg;
    @Bind(R.id.input_feedback_img)
    ImageView feedBackImg;
    /**
     * Set to GONE in onCreate when fingerprint support is missing, which also stops it from taking
     * clicks.
     */
    @Bind(R.id.finger_layout)
    LinearLayout fingerLayout;
    @Bind(R.id.finger_img)
    ImageView fingerImg;

    /**
     * Incoming intents are ignored; all state on this screen is read from Preference.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment_two);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; every bound field is null until this runs.
        ButterKnife.bind(this);
        // supported is read right after init is called with this activity, so init has to stay
        // first.
        FingerUtil.instance.init(this);
        boolean support = FingerUtil.instance.supported;
        //返回结果true⇒支持, false⇒不支持
        if (support) {
            fingerLayout.setVisibility(View.VISIBLE);
        } else {
            Log.e("support", "not support");
            fingerLayout.setVisibility(View.GONE);
        }
        // getSupportActionBar returns the toolbar's action bar only after setSupportActionBar, and
        // actionBar is used without a null check, so this order must hold.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.setting_password);

        // app_color_type_ defaults to 1 when unset. A stored 2 selects theme_primary_two. Any
        // value other than 1, 2 or 3 leaves the toolbar with the background from the layout.
        int type = Preference.getPrefs().getInt("app_color_type_", 1);
        if (type == 1) {
            toolbar.setBackgroundResource(R.color.theme_primary);
        } else if (type == 2) {
            toolbar.setBackgroundResource(R.color.theme_primary_two);
        } else if (type == 3) {
            toolbar.setBackgroundResource(R.color.theme_primary_three);
        }
    }

    @Override
    protected void onResume() {
        // Images are refreshed before super.onResume, so every return to this screen shows the
        // stored flags even if they changed elsewhere meanwhile.
        updateToggleImages();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and acts as back. Every item is still
        // passed to super, and super's result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ten ids share this handler, and each pair such as hide_path and hide_path2 runs identical
     * code in separate branches, so a change to one branch must be copied to its twin.
     */
    @OnClick({R.id.reset_password, R.id.hide_path, R.id.random_keydom,
            R.id.input_feedback, R.id.set_question, R.id.hide_path2,
            R.id.random_keydom2, R.id.input_feedback2, R.id.finger_linear_two,
            R.id.finger_layout})
    public void onBottomAction(View view) {
        switch (view.getId()) {
            // Availability is checked on every click. SsdkUnsupportedException counts as
            // unavailable, which shows the unavailable dialog instead of changing finger_open_.
            case R.id.finger_layout:
                boolean fingerAvailable;
                try {
                    fingerAvailable = FingerUtil.instance.isFingerprintAvailable();
                } catch (SsdkUnsupportedException e) {
                    fingerAvailable = false;
                    e.printStackTrace();
                }
                if (fingerAvailable) {
                    // If finger_open_ is true it becomes false and the image shows closed; if it
                    // is false or unset it becomes true and the image shows open. apply updates
                    // the in-memory value at once and writes to disk later.
                    if (Preference.getPrefs().getBoolean("finger_open_", false)) {
                        Preference.getPrefs().edit().putBoolean("finger_open_", false).apply();
                        fingerImg.setImageResource(R.drawable.new_menu_close);
                    } else {
                        Preference.getPrefs().edit().putBoolean("finger_open_", true).apply();
                        fingerImg.setImageResource(R.drawable.new_menu_open);
                    }
                } else {
                    ShowDialogPresenter.showFingerprintUnavailableDialog(this);
                }
                break;
            // Same availability check and finger_open_ toggle as the finger_layout branch, reached
            // from the second view.
            case R.id.finger_linear_two:
                boolean fingerAvailableTwo;
                try {
                    fingerAvailableTwo = FingerUtil.instance.isFingerprintAvailable();
                } catch (SsdkUnsupportedException e) {
                    fingerAvailableTwo = false;
                    e.printStackTrace();
                }
                if (fingerAvailableTwo) {
                    if (Preference.getPrefs().getBoolean("finger_open_", false)) {
                        Preference.getPrefs().edit().putBoolean("finger_open_", false).apply();
                        fingerImg.setImageResource(R.drawable.new_menu_close);
                    } else {
                        Preference.getPrefs().edit().putBoolean("finger_open_", true).apply();
                        fingerImg.setImageResource(R.drawable.new_menu_open);
                    }
                } else {
                    ShowDialogPresenter.showFingerprintUnavailableDialog(this);
                }
                break;
            case R.id.reset_password:
                // Only shows the dialog; no preference is changed here.
                ShowDialogPresenter.showResetPasswordDialog(this);
                break;
            case R.id.hide_path:
                // The image is swapped first, then the new value is stored, and ThemeChangedEvent
                // is posted only after the store, in both directions.
                if (Preference.isHideProfile()) {
                    hidePathImg.setImageResource(R.drawable.new_menu_close);
                    Preference.setHideProfile(false);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                } else {
                    hidePathImg.setImageResource(R.drawable.new_menu_open);
                    Preference.setHideProfile(true);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                }
                break;
            case R.id.hide_path2:
                if (Preference.isHideProfile()) {
                    hidePathImg.setImageResource(R.drawable.new_menu_close);
                    Preference.setHideProfile(false);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                } else {
                    hidePathImg.setImageResource(R.drawable.new_menu_open);
                    Preference.setHideProfile(true);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                }
                break;
            case R.id.random_keydom:
                // Same flip for isKeyRecorded. Here the value is stored and the event is posted
                // before the image changes.
                if (Preference.isKeyRecorded()) {
                    Preference.setKeyRecorded(false);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    randomImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setKeyRecorded(true);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    randomImg.setImageResource(R.drawable.new_menu_open);
                }
                break;
            case R.id.random_keydom2:
                if (Preference.isKeyRecorded()) {
                    Preference.setKeyRecorded(false);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    randomImg.setImageResource(R.drawable.new_menu_close);
                } else {
                    Preference.setKeyRecorded(true);
                    EventBus.getDefault().post(new ThemeChangedEvent());
                    randomImg.setImageResource(R.drawable.new_menu_open);
                }
                break;
            case R.id.input_feedback:
                // The vibrate toggle changes only the stored flag and its image; unlike the two
                // toggles above, it posts no event.
                if (Preference.isVibrateEnabled()) {
                    feedBackImg.setImageResource(R.drawable.new_menu_close);
                    Preference.setVibrateEnabled(false);
                } else {
                    feedBackImg.setImageResource(R.drawable.new_menu_open);
                    Preference.setVibrateEnabled(true);
                }
                break;
            case R.id.input_feedback2:
                if (Preference.isVibrateEnabled()) {
                    feedBackImg.setImageResource(R.drawable.new_menu_close);
                    Preference.setVibrateEnabled(false);
                } else {
                    feedBackImg.setImageResource(R.drawable.new_menu_open);
                    Preference.setVibrateEnabled(true);
                }
                break;
            case R.id.set_question:
                // The security question screen opens only after verifyAnswer reports success to
                // QuestionVerifiedListener.
                QuestionPresenter.verifyAnswer(this, new QuestionVerifiedListener(this));
                break;
        }
    }


    /**
     * Maps each stored flag to its image: true shows new_menu_open, and false shows
     * new_menu_close. It runs from onResume, so it relies on the views bound in onCreate.
     */
    private void updateToggleImages() {
        if (Preference.isVibrateEnabled()) {
            feedBackImg.setImageResource(R.drawable.new_menu_open);
        } else {
            feedBackImg.setImageResource(R.drawable.new_menu_close);
        }
        if (Preference.isKeyRecorded()) {
            randomImg.setImageResource(R.drawable.new_menu_open);
        } else {
            randomImg.setImageResource(R.drawable.new_menu_close);
        }
        if (Preference.isHideProfile()) {
            hidePathImg.setImageResource(R.drawable.new_menu_open);
        } else {
            hidePathImg.setImageResource(R.drawable.new_menu_close);
        }

        // finger_open_ is read directly with default false, matching the key and default that
        // onBottomAction uses, so an unset value shows closed.
        if (Preference.getPrefs().getBoolean("finger_open_", false)) {
            fingerImg.setImageResource(R.drawable.new_menu_open);
        } else {
            fingerImg.setImageResource(R.drawable.new_menu_close);
        }
    }

    /**
     * Runs on the main thread, as window changes must. Only the status bar colour changes here.
     * The toolbar keeps the colour set in onCreate.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public void toLoadModes(colorChangeEvent event) {


        // The event's contents are not read; the colour comes from app_color_type_ at delivery
        // time, with default 1. Values 1, 2 and 3 pick theme_primary, theme_primary_two and
        // theme_primary_three; any other value leaves the status bar as it was.
        int type = Preference.getPrefs().getInt("app_color_type_", 1);

        if (type == 1) {
            // setStatusBarColor exists only from API 21 (LOLLIPOP), so older devices skip the
            // change in every branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window=getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary));
            }
        }else if (type == 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window=getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_two));
            }

        } else if (type == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window=getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_three));
            }
        }
    }
}
