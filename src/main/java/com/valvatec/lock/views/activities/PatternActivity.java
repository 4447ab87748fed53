/*
 * Shows the unlock screen, with the password fragment when Preference.getFakeKey is 1 and the
 * pattern fragment otherwise, and closes at once when no key is stored. What follows a successful
 * UnlockEvent depends on action, taken from the intent in handleIntent and kept across recreation:
 * 0 opens the main tabs or runs the first-open or broadcast path, 1 forwards the event under the
 * "_unlock" tag, 2 switches the active mode, and 4 applies a theme package and then acts like 0.
 * onStart rebuilds the fragments when a theme was applied or changed.
 */
package com.valvatec.lock.views.activities;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.datatype.SBoolean;
import com.valvatec.common.datatype.SInt;
import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.data.lock.ModeEntity;
import com.valvatec.domain.ThemeAPI;
import com.valvatec.domain.lock.ModeAPI;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.legacy.MigrateApi;
import com.valvatec.lock.misc.ThemeChangedEvent;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.lock.presenter.ShowDialogPresenter;
import com.valvatec.lock.views.views.PasswordFragment;
import com.valvatec.lock.views.views.PatternFragment;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 显示模式绘制框的一个activity 模式包含 第一次进入时点击APP入口显示的绘制框 | 需要验证自身对应模式密码的绘制框
 */
public class PatternActivity extends BaseActivity {

    /**
     * 0 by default; handleIntent sets it, and a "theme" extra forces 4.
     */
    protected int action = 0;
    private PatternFragment patternFragment;
    private PasswordFragment passwordFragment;
    /**
     * Persistent flag read in onCreate to show the launch page and add the shortcut.
     */
    SBoolean firstOpen = new SBoolean("first_open_", true);
    String packageName;
    /**
     * Set by openTabMain so onStop finishes the activity too.
     */
    boolean finishOnStop = false;
    String profileName = null;
    /**
     * Persistent last version code for which checkFirstOpen ran the security-question check.
     */
    final SInt lockVersion = new SInt("_l_v_", 0);
    /**
     * Set for action 1 so Back sends the user home with a failed unlock.
     */
    public boolean fromBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        MigrateApi.migrate(this);

        if (Preference.hasFakeKey()) {

            setContentView(R.layout.passwd_container);

            // Case 4 applies the theme and falls through to record this package as the current
            // app, as 0 and 2 do; 1 only marks fromBack.
            switch (action) {

                case 4:
                    applyTheme();
                    // falls through
                case 0:
                case 2:
                    Preference.putCache("_global_current_app_",getPackageName());
                    break;
                case 1:
                    fromBack = true;
                    break;
                default:
                    break;
            }
            setupTheme();
        } else {
            finish();
        }


        // Nothing in this class sets firstOpen to false; a secret imported by MigrateApi skips the
        // first run.
        if (!Preference.hasFakeKey() && firstOpen.getValue()) {
            LaunchPage.start(this);
            ShowDialogPresenter.addShortcut(this);

        }
    }

    @Override
    public void finish() {

        // Every close path passes here, so the activity leaves the default bus before it finishes.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void applyTheme() {

        ThemeAPI.applyTheme(getApplicationContext(), packageName);
        EventBus.getDefault().post(new ThemeChangedEvent());
        action = 0;

    }

    /**
     * Loads the theme, then shows the fragment for the stored key type, where 1 means password.
     */
    private void setupTheme() {

        ThemeAPI.init(getApplicationContext());
        ThemeAPI.loadTheme();
        showFragment(Preference.getFakeKey() == 1);

    }

    /**
     * Fragments are made once and reused; commitAllowingStateLoss lets this run from onStart
     * without throwing after state was saved.
     */
    public void showFragment(boolean showPsswd) {

        if (showPsswd) {

            if (passwordFragment == null) {

                passwordFragment = new PasswordFragment();

            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, passwordFragment).commitAllowingStateLoss();

        } else {
            if (patternFragment == null) {
                patternFragment = new PatternFragment();
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    patternFragment).commitAllowingStateLoss();

        }


    }

    /**
     * 解锁成功
     */
    @Subscriber
    public void unlockSuccess(UnlockEvent event) {


        if (event.success && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // Only successful unlocks are handled, and only while this screen is in front: the lock
            // overlay over another app posts the same event.
            switch (action) {

                case 0:
                    if ("com.security.double.screen".equals(packageName)) {
                        // This local shadows the field and holds a broadcast action; the
                        // "isCancle" extra chooses the cancel or guest broadcast, sent only for
                        // that one package.
                        String action = "com.security.double.screen.cancle";
                        if (getIntent().getBooleanExtra("isCancle", false)) {
                            action = "com.security.double.screen.cancle";
                        } else {
                            action = "com.security.double.screen.guest";
                        }
                        sendBroadcast(new Intent(action));
                        finish();
                    } else if (Preference.getPrefs().getBoolean("first_open", true)) {

                        checkFirstOpen();

                    } else {

                        openTabMain();

                    }

                    break;
                case 1:
                    finishWithUnlock(event);
                    break;
                case 2:

                    // profileName comes from the intent's "profileName" extra.
                    ModeEntity entity = new ModeEntity(profileName);
                    ModeAPI.getInstance().setActiveMode(entity);
                    Toast.makeText(this, getString(R.string.switch_mode_to, profileName), Toast.LENGTH_SHORT).show();

                    finish();
                    break;
            }
        }

    }

    /**
     * Re-posts the event under the "_unlock" tag, separate from the untagged unlockSuccess
     * subscriber, then closes.
     */
    public void finishWithUnlock(UnlockEvent event) {
        EventBus.getDefault().post(event,"_unlock");


        finish();

    }

    @Override
    public void onBackPressed() {

        // Back always closes; for action 1 it first reports a failed unlock and opens the home
        // screen.
        if (fromBack) {
            goToHome();
        }
        finish();
    }

    protected void goToHome() {

        // The failed event goes out under "_unlock" before the home screen is launched.
        EventBus.getDefault().post(new UnlockEvent(false),"_unlock");

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND);
        startActivity(intent);


    }


    public void checkFirstOpen() {
        // The flag is cleared first, so later unlocks go straight to openTabMain.
        Preference.getPrefs().edit()
                .putBoolean("first_open", false)
                .apply();

        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The check runs only when the stored version is below the installed one: stored 0 and
            // installed 12 stores 12 before checking.
            if (this.lockVersion.getValue() < versionCode) {
                this.lockVersion.setValue(versionCode);
                if (QuestionPresenter.answer.valueEquals("")) {
                    // The listener given to the dialog opens the main tabs, sends a tracking event
                    // and closes this screen.
                    QuestionPresenter.showSecurityQuestionDialog(this, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(PatternActivity.this, TabMainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_FROM_BACKGROUND);
                            startActivity(intent);
                            TrackerApi.getInstance().sendEvent("首次打开应用", "密保问题取消点击", "", 1L);
                            finish();
                        }
                    });
                } else {
                    openTabMain();
                }
            } else {
                openTabMain();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            openTabMain();
        }

    }

    /**
     * finishOnStop is set so onStop also closes the activity.
     */
    public void openTabMain() {
        Intent intent = new Intent(this, TabMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                Intent.FLAG_FROM_BACKGROUND
        );
        startActivity(intent);
        finishOnStop = true;
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onCreate's applyTheme leaves action at 0, so after it only a new action 4 or a theme
        // change reported by ThemeAPI rebuilds the fragments.
        if (action == 4 || ThemeAPI.isThemeChanged()) {
            removeFragments();
            if (action == 4) {

                applyTheme();
            }

            setupTheme();

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(finishOnStop) {
            finish();
        }
    }

    /**
     * Removes both fragments and drops the references, so the next showFragment builds new ones
     * with the current theme.
     */
    public void removeFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (passwordFragment != null) {

            transaction.remove(passwordFragment);
        }

        if (patternFragment != null) {

            transaction.remove(patternFragment);
        }

        transaction.commit();
        passwordFragment = null;
        patternFragment = null;
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only action and the package name are saved; restoreState reads the same keys.
        outState.putInt("action",action);
        outState.putString("pkg",packageName);
    }

    @Override
    protected void restoreState(Bundle savedState) {
        action = savedState.getInt("action");
        packageName = savedState.getString("pkg");
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A "theme" extra overrides both: action becomes 4 and packageName holds the theme package
        // for applyTheme.
        this.packageName = intent.getStringExtra("pkg");
        this.action = intent.getIntExtra("action", 0);
        this.profileName = intent.getStringExtra("profileName");
        if (intent.hasExtra("theme")) {
            this.action = 4;
            this.packageName = intent.getStringExtra("theme");
        }
    }
}
