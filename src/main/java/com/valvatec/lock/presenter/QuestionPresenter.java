/*
 * Keeps a security question index and answer as values under fixed keys, with defaults 0 and
 * empty, and uses them in two dialogs. verifyAnswer() asks the saved question and reports the
 * result through SuccessListener's success or cancel. showSecurityQuestionDialog() offers to open
 * the question setup screen. questionIndex picks an entry of the question string array for the
 * check dialog, and answer is compared with the typed text.
 */
package com.valvatec.lock.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatec.common.TrackerApi;
import com.valvatec.common.datatype.SInt;
import com.valvatec.common.datatype.SString;
import com.valvatec.lock.views.activities.SecurityQuestionActivity;
import com.valvatec.security.applock.lite.R;

public class QuestionPresenter {
    public static final SInt questionIndex = new SInt("_cplp_qp_que_", 0);
    public static final SString answer = new SString("_cplp_qp_ans_", "");

    public interface SuccessListener {
        void onSuccess();

        void onCancel();
    }

    public static void verifyAnswer(Context context, SuccessListener listener) {
        // When the current answer equals the empty default, the listener succeeds at once and no
        // dialog is shown.
        if (answer.getCurrentValue().equals(""))
            listener.onSuccess();
        else {
            final String[] questions = context.getResources().getStringArray(R.array.quespinner);
            // The stored index must fall within the question array, since it picks the message
            // text below.
            final int index = questionIndex.getStoredValue().intValue();
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog_Alert).create();
            // The dialog is shown before its window gets the custom layout, because an AlertDialog
            // builds its own content on show and would replace a layout set earlier.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // Clearing this flag lets the soft keyboard appear for the answer field inside the
            // dialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            final Window window = dialog.getWindow();
            window.setContentView(R.layout.answer_question_action);
            final EditText text = (EditText) window.findViewById(R.id.get_answer);
            ((TextView) window.findViewById(R.id.tv_dialog_message)).setText(questions[index]);

            window.findViewById(R.id.ansYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs an exact, case-sensitive match with the stored answer. A wrong answer
                    // shows a toast and clears the field but keeps the dialog open.
                    if (text.getText().toString().equals(answer.getStoredValue())) {
                        dialog.dismiss();
                        listener.onSuccess();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.question_ans_wrong),
                                Toast.LENGTH_LONG).show();
                        text.setText(null);
                    }
                }
            });

            window.findViewById(R.id.ansNo).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling, like the back key, runs the cancel listener below, so onCancel
                    // is reported from one place; touches outside the dialog do not cancel it.
                    dialog.cancel();
                }

            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.cancel();
                    listener.onCancel();
                }
            });
        }
    }

    /**
     * The context must be an Activity, because the positive button casts it and finishes it after
     * starting SecurityQuestionActivity.
     */
    public static void showSecurityQuestionDialog(final Context context, final boolean isFirstRun, final View.OnClickListener onClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.question_secutity_message));
        alertDialogBuilder.setIcon(R.drawable.question_caution);
        alertDialogBuilder.setTitle(R.string.question_secutiry_question)
                .setNegativeButton(context.getString(R.string.question_secutiry_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Declining calls the given listener with a null view.
                                onClickListener.onClick(null);
                            }
                        })
                .setPositiveButton(context.getString(R.string.question_secutiry_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                intent.setClass(context, SecurityQuestionActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // isFirstRun is passed on as the "firstTime" extra and also
                                // decides whether the tracker event is sent.
                                intent.putExtra("firstTime", isFirstRun);
                                if (isFirstRun)
                                    TrackerApi.getInstance().trackEvent("首次打开应用", "密保问题确定点击", "", 1L);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        });
        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
    }
}
