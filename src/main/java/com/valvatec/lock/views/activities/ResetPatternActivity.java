/*
 * Confirms the credentials of a Google account on the device and, on success, opens
 * SetupPasswordActivity. onCreate clears credentialsChecked and calls verifyIdentity. That either
 * goes straight to confirmGoogleAccount or first shows a verify dialog whose dismissal starts it.
 * confirmGoogleAccount asks AccountManager to confirm the first Google account whose name is an
 * e-mail address; failure offers a retry, and having no such account shows a message. onPause and
 * onPostResume bring the verify step back after the screen returns.
 */
package com.valvatec.lock.views.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;

import com.valvatec.data.Configure;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.views.views.MessageBox;
import com.valvatec.security.applock.lite.R;

import java.util.regex.Pattern;

public class ResetPatternActivity extends BaseActivity {
    /**
     * These are static so the account callback and retry dialog can read them without this
     * instance; onCreate clears credentialsChecked for each new check.
     */
    static boolean retryPending = false, credentialsChecked = false;
    /**
     * Instance state, unlike the two statics: set in onPause and cleared in onPostResume before
     * the verify step is posted again.
     */
    boolean paused = false;
    /**
     * Created lazily on the main looper by onPostResume; onPause cancels its pending verification.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        credentialsChecked = false;
        verifyIdentity();
    }

    public void verifyIdentity() {
        // With the "direct-confirm" extra, the verify dialog is skipped and confirmation starts at
        // once; a missing extra counts as false.
        if (getIntent().getBooleanExtra("direct-confirm", false)) {
            confirmGoogleAccount(this);
        } else {
            createVerifyDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dismiss listener below starts the one confirmation.
                    dialog.dismiss();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal, verify's included, starts the confirmation. It does not when
                    // the check already ran, or when the dismissal came from the activity pausing;
                    // onPostResume shows the dialog again in that case.
                    if (credentialsChecked || paused)
                        return;
                    finish();
                    confirmGoogleAccount(ResetPatternActivity.this);
                }
            }, false);
        }
    }

    /**
     * Builds the verify dialog through MessageBox. listener handles the verify button, dismiss
     * gets every dismissal, and creatingPatternWithPassword becomes the dialog's checkable flag.
     * Being static, it can be built for any context, not only this activity.
     */
    public static AlertDialog createVerifyDialog(Context context, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismiss, boolean creatingPatternWithPassword) {
        MessageBox.Data data = new MessageBox.Data();
        data.title = context.getText(R.string.login_with_email);
        data.message = context.getText(R.string.forgot_passwd);
        data.cancelable = true;
        data.positiveClickListener = listener;
        data.themeResId = R.style.MessageBox;
        data.positiveButtonText = R.string.verify;
        data.type = 2;
        data.checkable = creatingPatternWithPassword;
        data.dismissListener = dismiss;
        return MessageBox.create(context, data);
    }

    /**
     * Static, so the retry button can call it again with the same activity. confirmCredentials
     * gets no options and no handler, so AccountManager shows its confirmation screen over the
     * given activity and runs the callback on the main thread.
     */
    public static void confirmGoogleAccount(final Activity activity) {
        final AccountManager accountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
        // Only Google accounts are offered: an account of another type, added under any e-mail
        // name, does not stand for the owner.
        final Account[] accounts = accountManager.getAccountsByType("com.google");
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        boolean hasGoogleAccount = false;
        // Only the first of them whose name matches the email pattern is confirmed, and the loop
        // stops after starting it.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                hasGoogleAccount = true;
                accountManager.confirmCredentials(account, null, activity, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // Set before getResult, so even a check that throws or fails counts as
                            // done for the verify dialog's dismiss listener.
                            credentialsChecked = true;
                            Bundle bnd = future.getResult();
                            // KEY_BOOLEAN_RESULT is true only when the user proved the
                            // credentials; SetupPasswordActivity then gets the extra keyed by
                            // Configure.prefKeys[0], and this activity closes.
                            if (bnd.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                                Intent data = new Intent(activity, SetupPasswordActivity.class);
                                data.putExtra(Configure.prefKeys[0], Preference.getFakeKey());
                                activity.startActivity(data);
                                activity.finish();
                            } else {
                                MessageBox.Data data = new MessageBox.Data();
                                data.title = activity.getText(R.string.id_verified_fail);
                                data.message = activity.getText(R.string.forgot_passwd);
                                data.checkable = true;
                                data.positiveButtonText = R.string.retry;
                                data.type = 3;
                                // retryPending decides what the dialog's dismissal does. Retry
                                // sets it true before dismissing, so the activity stays open for
                                // the new attempt. The neutral button and any other dismissal
                                // leave it false, and the activity finishes.
                                retryPending = false;
                                data.positiveClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        retryPending = true;
                                        dialog.dismiss();
                                        confirmGoogleAccount(activity);
                                    }
                                };
                                data.neutralClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        retryPending = false;
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                };
                                data.dismissListener = new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (!retryPending) {
                                            activity.finish();
                                        }
                                    }
                                };
                                MessageBox.create(activity, data);
                            }
                        } catch (Exception e) {
                            // getResult throws when the user backs out of the confirmation screen
                            // or the account manager fails; the activity then just closes.
                            e.printStackTrace();
                            activity.finish();
                        }
                    }
                }, null);
                break;
            }
        }
        // Stays false when there are no Google accounts or none has an e-mail-shaped name; then a
        // message is shown whose dismissal closes the activity.
        if (!hasGoogleAccount) {
            MessageBox.Data data = new MessageBox.Data();
            data.title = activity.getText(R.string.no_google_account);
            data.message = activity.getText(R.string.forgot_passwd);
            data.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            };
            MessageBox.show(activity, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks a dialog dismissal caused by leaving the screen, such as the confirmation screen
        // covering this one, so onDismiss does not restart confirmation. A verification still
        // waiting from onPostResume is dropped; the next resume posts it again.
        paused = true;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Nothing is posted on the first resume, since paused starts false; only a return after
        // onPause brings the verify step back.
        if(paused){
            paused = false;
            if(handler == null) {
                handler = new Handler(getMainLooper());
            }
            // Example: returning from another app posts one verifyIdentity call. 200 ms later it
            // shows the verify dialog again or, with direct-confirm, starts the account
            // confirmation again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyIdentity();
                }
            }, 200L);
        }
    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }
}
