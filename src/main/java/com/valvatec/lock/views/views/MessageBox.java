/*
 * Turns a MessageBox.Data into an AppCompat alert dialog that is already on screen. create copies
 * the theme, texts, icon, custom view, dismiss listener and positive button into a builder, then
 * adds the other buttons by type. It shows the dialog and only afterwards sets gravity and
 * long-click handlers, because those steps look views up inside the shown dialog. show and
 * showDialog both just return create's result, so each call of any of the three puts a new dialog
 * on screen.
 */
package com.valvatec.lock.views.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatec.security.applock.lite.R;

/**
 * Builds and shows an AppCompat alert dialog from a Data: one button (type 1), positive and negative
 * (type 2), or all three (type 3).
 */
public class MessageBox {

    /**
     * Plain holder of dialog settings. Every field is public and mutable, and the button text fields
     * hold string resource ids rather than text.
     */
    public static class Data {
        /**
         * Read only through the >= tests in create. 1, or any lower value including 0, gives the
         * positive button alone, and any value above 3 acts like 3, so 5 still yields all three
         * buttons.
         */
        public byte type = 1;
        public CharSequence title;
        public CharSequence subtitle;
        public CharSequence message;
        /**
         * Passed straight to setCancelable, so with the default false the back key does not
         * dismiss the dialog.
         */
        public boolean cancelable;
        public boolean checkable = false;
        /**
         * These defaults are the platform's own yes, no and cancel strings.
         */
        public int positiveButtonText = android.R.string.yes;
        public int negativeButtonText = android.R.string.no;
        public int neutralButtonText = android.R.string.cancel;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnClickListener positiveClickListener;
        public DialogInterface.OnClickListener negativeClickListener;
        public DialogInterface.OnClickListener neutralClickListener;
        public MessageBox.OnLongClickListener positiveLongClickListener;
        public MessageBox.OnLongClickListener negativeLongClickListener;
        public MessageBox.OnLongClickListener neutralLongClickListener;
        /**
         * For both gravities, 0 means keep the theme's own gravity, because setGravity skips a
         * zero value.
         */
        public int titleGravity = 0;
        public int messageGravity = 0;
        public int iconResId = R.mipmap.ic_launcher;
        public int themeResId = R.style.Theme_AppCompat_Light_Dialog_Alert;
        public View customView;
    }

    /**
     * The boolean is returned as the button's own long-click result, so true consumes the long
     * press.
     */
    public interface OnLongClickListener {
        boolean onLongClick(DialogInterface dialog, int which);
    }

    public static AlertDialog show(Context context, Data data) {
        return create(context, data);
    }

    public static AlertDialog showDialog(Context context, Data data) {
        return create(context, data);
    }

    /** Builds the dialog and shows it. */
    public static AlertDialog create(Context context, Data data) {
        // The positive button is added whatever the type; only the negative and neutral buttons
        // depend on it below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, data.themeResId)
                .setTitle(data.title)
                .setMessage(data.message)
                .setIcon(data.iconResId)
                .setCancelable(data.cancelable)
                .setView(data.customView)
                .setOnDismissListener(data.dismissListener)
                .setPositiveButton(data.positiveButtonText, data.positiveClickListener);
        if (data.type >= 2) {
            builder.setNegativeButton(data.negativeButtonText, data.negativeClickListener);
        }
        if (data.type >= 3) {
            builder.setNeutralButton(data.neutralButtonText, data.neutralClickListener);
        }
        // show() creates and displays the dialog in one step. The findViewById and getButton calls
        // below run against this shown dialog, so they must stay after it.
        AlertDialog dialog = builder.show();
        // The title is looked up under the AppCompat alertTitle id, the message under the platform
        // message id.
        setGravity(dialog.findViewById(R.id.alertTitle), data.titleGravity);
        setGravity(dialog.findViewById(android.R.id.message), data.messageGravity);
        setLongClick(dialog, DialogInterface.BUTTON_POSITIVE, data.positiveLongClickListener);
        setLongClick(dialog, DialogInterface.BUTTON_NEGATIVE, data.negativeLongClickListener);
        setLongClick(dialog, DialogInterface.BUTTON_NEUTRAL, data.neutralLongClickListener);
        return dialog;
    }

    /**
     * Does nothing for gravity 0, or when the view is missing or is not a TextView, since
     * instanceof is false for null.
     */
    private static void setGravity(View view, int gravity) {
        if (gravity != 0 && view instanceof TextView) {
            ((TextView) view).setGravity(gravity);
        }
    }

    /**
     * Wraps the MessageBox listener in a view long-click listener that hands over this dialog and
     * the button constant. With no listener or no button nothing is attached, and the button keeps
     * its default long-press behaviour.
     */
    private static void setLongClick(final AlertDialog dialog, final int which, final OnLongClickListener listener) {
        Button button = dialog.getButton(which);
        if (listener != null && button != null) {
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return listener.onLongClick(dialog, which);
                }
            });
        }
    }
}
