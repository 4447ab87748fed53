package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.presenter.QuestionPresenter;

/**
 * <pre>
 *   回答提示问题后，进入重新设置密码的界面
 * </pre>
 */
public class ForgetPasswordActivity extends Activity {
    /**
     * No content view is set. The screen only hosts the answer check from QuestionPresenter and
     * closes on either outcome; a cancelled check hands over to the account check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        QuestionPresenter.verifyAnswer(this, new QuestionPresenter.SuccessListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(ForgetPasswordActivity.this, SetupPasswordActivity.class);
                intent.putExtra(Configure.prefKeys[0], Preference.getFakeKey());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The screen finishes after starting setup, so Back from setup does not land here.
                finish();
            }

            @Override
            public void onCancel() {
                // Without the answer, the device account can still confirm the owner.
                startActivity(new Intent(ForgetPasswordActivity.this, ResetPatternActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press only closes the screen. Repeat events from
        // holding the key go to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
