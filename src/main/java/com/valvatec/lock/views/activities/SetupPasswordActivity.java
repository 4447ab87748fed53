/*
 * Guides the user through creating the unlock secret, either a numeric passcode or a drawn
 * pattern, and stores it through Preference. The intent or the saved state picks the mode, 1 for
 * numeric and 2 for pattern, and onCreate builds the matching screen. The two setup methods can
 * switch to each other, and each one replaces the content view. Both flows take a first entry and
 * then a confirmation: the pattern flow tracks this with confirmingPattern and savedPattern, and
 * the numeric flow with passwdStep, nextPending and PasswdDot. On success each flow stores the
 * secret, records its kind with setFakeKey, clears the first-open flag, posts ThemeChangedEvent
 * and finishes, opening FirstSetSuccessfulActivity on first run.
 */
package com.valvatec.lock.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.PasswdDot;
import com.valvatec.lock.views.views.LockPatternUtils;
import com.valvatec.security.applock.lite.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SetupPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selects the setup screen: 1 for numeric, 2 for pattern. Only handleIntent and restoreState
     * set it.
     */
    private int mode;

    /**
     * True while the pattern screen waits for the repeat drawing; it decides how onPatternDetected
     * treats the next pattern.
     */
    public boolean confirmingPattern = false;
    /**
     * Marks a first-run launch: it hides the back buttons, sends analytics events and sends
     * success on to FirstSetSuccessfulActivity.
     */
    public boolean firstOpen = false;
    /**
     * Set when cancel takes the numeric flow from confirmation back to first entry. While it is
     * set, the ok button opens pattern setup instead of advancing, until a keypad digit is
     * pressed.
     */
    public boolean nextPending = false;
    /**
     * Persistent first-open flag with a default of true; it is set to false once either kind of
     * secret is saved.
     */
    SBoolean firstOpenFlag = new SBoolean("first_open_", true);

    public LockPatternView patternView;
    /**
     * Copy of the first pattern drawn; the confirmation drawing is compared with it, and it is
     * then saved in string form.
     */
    public List savedPattern;

    @Bind(R.id.passwd_cancel)
    Button cancel;

    @Bind(R.id.tip)
    TextView tip;

    PasswdDot passwdDot;
    /**
     * Step of the numeric flow: 0 while entering the passcode, 1 while confirming it.
     */
    public byte passwdStep = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 1: numeric password, 2: graphical pattern
        switch (mode) {
            case 1:
                setupPasswdView();
                break;
            case 2:
                setupDrawView();
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Falls back to pattern setup (2) when the extra is absent; the saved-state bundle uses
        // the same key.
        mode = intent.getIntExtra(Configure.prefKeys[0], 2);
        firstOpen = intent.getBooleanExtra("ft_s", false);
        if (firstOpen)
            TrackerApi.getInstance().sendEvent("首次打开应用", "设置密码页面浏览", "", 1L);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that handleIntent reads, so restoreState rebuilds the same
        // screen and the same first-run behaviour.
        outState.putBoolean("ft_s", firstOpen);
        outState.putInt(Configure.prefKeys[0], mode);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // onSaveInstanceState always writes both keys; if one were missing, the defaults would
        // give false and 0.
        firstOpen = savedInstanceState.getBoolean("ft_s");
        mode = savedInstanceState.getInt(Configure.prefKeys[0]);

    }

    /**
     * Handles a keypad button press: the first character of the button's label is taken as the
     * digit passed to PasswdDot.
     */
    @Override
    public void onClick(View v) {
        if (Preference.isVibrateEnabled())
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING |
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        Button b = (Button) v;

        passwdDot.input(b.getText().charAt(0), !passwdDot.locked);
        // Typing a digit withdraws the offer made by nextPending, so ok reads next again and goes
        // back to its step handling.
        if (nextPending) {
            nextPending = false;
            Button btn = (Button) findViewById(R.id.ok);
            btn.setText(R.string.next);
            btn.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
        }

    }


    /**
     * Shown when ok is pressed on the first numeric step with no digits entered; the toast is
     * centred vertically.
     */
    public void showEmptyToast() {
        Toast toast = Toast.makeText(this, R.string.passwd_empty, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Puts the pattern screen back into first entry. setupDrawView calls it at the start, and the
     * confirm screen's cancel calls it to restart. The cancel button is hidden here, but its
     * listener is set to open numeric setup.
     */
    public void showDrawSetup() {
        confirmingPattern = false;
        tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
        tip.setText(R.string.draw_graphical_passwd);
        tip.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.INVISIBLE);
        cancel.setText(R.string.use_normal);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupPasswdView();
            }
        });
    }

    /**
     * Enters the confirmation phase after a valid first pattern. Cancel now goes back to
     * showDrawSetup; savedPattern is kept until the next first entry overwrites it.
     */
    public void showDrawConfirm() {
        confirmingPattern = true;
        tip.setText(R.string.draw_graphical_passwd_again);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(R.string.reset_passwd_2_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDrawSetup();
            }
        });

    }

    void setupDrawView() {
        setContentView(R.layout.graph_view_settle);
        // Binds cancel and tip for this layout; showDrawSetup and showDrawConfirm use them, so the
        // bind must come before showDrawSetup.
        ButterKnife.bind(this);
        View v = findViewById(R.id.back);
        // On first run there is no back button, so the user has to complete setup.
        if (firstOpen) v.setVisibility(View.GONE);

        patternView = (LockPatternView) findViewById(R.id.lpv_lock);
        // Keeps the drawn path visible while the pattern is being set.
        patternView.setHidePath(false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If pattern is already the chosen kind, keep it and close. Otherwise, if a
                // pattern is stored, make it the chosen kind and close; if only a numeric passcode
                // is stored, switch to numeric setup. With neither stored, the press does nothing.
                if (Preference.getFakeKey() == 2) {
                    Preference.setFakeKey(2);
                    finish();
                    return;
                }

                if (Preference.getConfigValue(2).length() > 0) {
                    Preference.setFakeKey(2);
                    finish();
                    return;
                }

                if (Preference.getConfigValue(1).length() > 0) {
                    setupPasswdView();
                    return;
                }
            }
        });


        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List pattern) {
            }

            @Override
            public void onPatternDetected(List pattern) {
                // In the confirmation phase the drawing must equal savedPattern, as judged by
                // LockPatternUtils.patternEquals.
                if (confirmingPattern) {
                    if (LockPatternUtils.patternEquals(pattern, savedPattern)) {
                        // Any exception while saving is only printed, and the activity stays open
                        // on the confirm screen.
                        try {
                            Preference.setConfigValue(2,
                                    LockPatternUtils.patternToString(savedPattern));
                            Preference.setFakeKey(2);
                            firstOpenFlag.setValue(false);
                            EventBus.getDefault().post(new ThemeChangedEvent());
                            Toast.makeText(SetupPasswordActivity.this, R.string.passwd_is_set,
                                    Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            // On first launch the summary of locked apps is started from the
                            // application context, which requires FLAG_ACTIVITY_NEW_TASK.
                            if (firstOpen) {
                                TrackerApi.getInstance().sendEvent("首次打开应用", "确认密码下一步点击", "", 1L);
                                finish();
                                Intent intent = new Intent(getApplication(), FirstSetSuccessfulActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // A mismatch leaves confirmingPattern true, so after the 700 ms pause the
                        // user draws again against the same savedPattern.
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        tip.setTextColor(0xffcc0000);
                        tip.setText(R.string.passwd_not_match);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternView.clearPattern();
                                tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                                tip.setText(R.string.draw_graphical_passwd_again);
                            }
                        }, 700);
                    }
                } else {
                    // A first entry needs at least 3 cells. For example, a 2-cell drawing shows
                    // pattern_too_small and is cleared 700 ms later, and the screen stays in first
                    // entry.
                    if (pattern.size() < 3) {
                        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        tip.setTextColor(0xffcc0000);
                        tip.setText(R.string.pattern_too_small);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                patternView.clearPattern();
                                tip.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                                tip.setText(R.string.draw_graphical_passwd);
                            }
                        }, 700);
                    } else {
                        // The cells are copied into savedPattern rather than keeping the
                        // listener's list; an existing list is cleared and refilled.
                        if (savedPattern == null)
                            savedPattern = new ArrayList(pattern);
                        else {
                            savedPattern.clear();
                            savedPattern.addAll(pattern);
                        }
                        patternView.clearPattern();
                        showDrawConfirm();
                        if (firstOpen)
                            TrackerApi.getInstance().sendEvent("首次打开应用", "设置密码下一步点击", "", 1L);
                    }
                }
            }
        });

        // Starts in the first-entry phase; the listener above relies on confirmingPattern being
        // false.
        showDrawSetup();

    }


    public void setupPasswdView() {

        setContentView(R.layout.passwd_settle);

        View v = findViewById(R.id.back);
        if (firstOpen) v.setVisibility(View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the pattern screen's back logic with the kinds swapped. It keeps or
                // adopts a stored numeric passcode and closes; otherwise it switches to pattern
                // setup if a pattern is stored, and otherwise it does nothing.
                if (Preference.getFakeKey() == 1) {
                    Preference.setFakeKey(1);
                    finish();
                    return;
                }


                if (Preference.getConfigValue(1).length() > 0) {
                    Preference.setFakeKey(1);
                    finish();
                    return;
                }
                if (Preference.getConfigValue(2).length() > 0) {
                    setupDrawView();
                    return;
                }


            }
        });
        ((ImageView) findViewById(R.id.backspace)).setColorFilter(getResources().getColor(R.color.numpad_color));

        passwdDot = (PasswdDot) findViewById(R.id.passwd_dot_id);
        // Starts in the first-entry phase; the ok and cancel buttons switch this as passwdStep
        // changes.
        passwdDot.setEnteringFirst(true);
        // PasswdDot decides when onCheck runs. The string it passes is stored as the numeric
        // passcode, and then the same success steps as the pattern flow follow.
        passwdDot.setCheckListener(new PasswdDot.ICheckListener() {
            @Override
            public void onCheck(String paswd) {
                Preference.setConfigValue(1, paswd);
                Preference.setFakeKey(1);
                setResult(RESULT_OK);
                firstOpenFlag.setValue(false);
                EventBus.getDefault().post(new ThemeChangedEvent());
                Toast.makeText(SetupPasswordActivity.this, R.string.passwd_is_set, Toast.LENGTH_SHORT).show();
                if (firstOpen) {
                    finish();
                    Intent intent = new Intent(getApplication(), FirstSetSuccessfulActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        final Button button = (Button) findViewById(R.id.ok);
        button.setText(R.string.next);
        button.setVisibility(View.VISIBLE);
        button.setBackgroundDrawable(null);


        button.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After cancel on the confirm step, ok reads use_pattern and opens pattern setup
                // instead.
                if (nextPending) {
                    setupDrawView();
                    return;
                }

                // Step 0 moves to confirmation only if digits were entered. PasswdDot is switched
                // out of first entry and emptied for the second entry, and ok now offers a reset.
                if (passwdStep == 0) {
                    if (passwdDot.isEmpty()) {
                        showEmptyToast();
                    } else {
                        passwdStep += 1;
                        passwdDot.setEnteringFirst(false);
                        passwdDot.clear();
                        button.setText(R.string.reset_passwd_2_btn);
                        button.setTextColor(getResources().getColor(R.color.body_text_1_inverse));
                        button.setBackgroundDrawable(null);
                        ((TextView) findViewById(R.id.title)).setText(R.string.confirm_pass);
                        ((TextView) findViewById(R.id.tip)).setText(R.string.confirm_passwd_tip);
                    }
                    return;
                }
                // In step 1, ok acts as a reset and returns to a fresh first entry; this button
                // never stores a passcode.
                if (passwdStep == 1) {
                    passwdStep = 0;
                    passwdDot.setEnteringFirst(true);
                    passwdDot.clear();
                    button.setText(R.string.next);
                    ((TextView) findViewById(R.id.title)).setText(R.string.set_pass);
                    ((TextView) findViewById(R.id.tip)).setText(R.string.set_passwd_tip);
                }

            }
        });


        findViewById(R.id.backspace).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Preference.isVibrateEnabled())
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING |
                                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // Removes the last entered digit, with the same haptic rule as the keypad buttons.
                passwdDot.deleteLast();

            }
        });


        findViewById(R.id.passwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In step 0, cancel behaves like back. In step 1 it returns to step 0 (1 - 1 = 0)
                // with an empty entry and the first-step texts.
                if (passwdStep == 0) {
                    onBackPressed();
                } else {
                    passwdStep = (byte) (passwdStep - 1);
                    passwdDot.setEnteringFirst(true);
                    passwdDot.clear();
                    ((TextView) findViewById(R.id.title)).setText(R.string.set_pass);
                    ((TextView) findViewById(R.id.tip)).setText(R.string.set_passwd_tip);
                    // Until a digit is typed, ok offers the switch to pattern setup.
                    nextPending = true;
                    button.setText(R.string.use_pattern);
                }
            }
        });


    }

}
