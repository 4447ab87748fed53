package com.valvatec.lock.views.views;

import android.content.DialogInterface;
import android.view.View;

import com.valvatec.security.applock.lite.R;

/**
 * Plain holder of dialog settings. Every field is public and mutable, and the button text fields
 * hold string resource ids rather than text.
 */
public class MessageBox$Data {
    public byte type = 1;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence message;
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
    public MessageBox$OnLongClickListener positiveLongClickListener;
    public MessageBox$OnLongClickListener negativeLongClickListener;
    public MessageBox$OnLongClickListener neutralLongClickListener;
    public int titleGravity = 0;
    public int messageGravity = 0;
    public int iconResId = R.mipmap.ic_launcher;
    public int themeResId = R.style.Theme_AppCompat_Light_Dialog_Alert;
    public View customView;
}
