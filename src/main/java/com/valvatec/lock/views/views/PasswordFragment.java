/*
 * Builds the PIN screen's view and wires its input. The inflated root carries the ForbiddenView in
 * its tag. Each digit press goes through PasswdDot.input, and a false result becomes
 * ForbiddenView.onWrongAttempt. PasswdDot's check callback resets both views and posts the unlock
 * event. Key buttons are collected by a depth-first walk before their labels are possibly shuffled
 * and before one shared click listener is attached to all of them.
 */
package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvatec.data.Preference;
import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.lock.view.PasswdDot;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The current theme's PIN lock: digit buttons tagged "key" (their label is the digit, shuffled with
 * the random keyboard setting), "key_delete" and the PasswdDot. The saved PIN posts
 * UnlockEvent(true); a wrong one of full length counts as a wrong attempt. Works without
 * arguments, as the overlay builds it; the host's initViews loads the saved PIN into the dots.
 */
public class PasswordFragment extends ThemeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyFrameLayout root = inflateLockView("lock_passwd", container);
        // The ForbiddenView arrives through the root's tag; the tag is cleared right after so the
        // root no longer holds it.
        final ForbiddenView forbiddenView = (ForbiddenView) root.getTag();
        root.setTag(null);
        final PasswdDot passwdDot = (PasswdDot) root.findViewWithTag("passwd_dot_id");
        passwdDot.setCheckListener(new PasswdDot.ICheckListener() {
            @Override
            public void onCheck(String passwd) {
                forbiddenView.reset();
                passwdDot.reset();
                EventBus.getDefault().post(new UnlockEvent(true));
            }
        });
        ArrayList<Button> keys = new ArrayList<>();
        findKeys(root, keys);
        // When Preference.isKeyRecorded() is true, the labels are permuted among the same buttons:
        // with labels 1 to 9 and 0, each digit still appears exactly once, only on another button.
        if (Preference.isKeyRecorded()) {
            ArrayList<CharSequence> digits = new ArrayList<>();
            for (Button key : keys) {
                digits.add(key.getText());
            }
            Collections.shuffle(digits);
            for (int i = 0; i < keys.size(); i++) {
                keys.get(i).setText(digits.get(i));
            }
        }
        View.OnClickListener onKey = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two flags make the feedback follow only the app's vibrate preference, not
                // the system or view haptic setting.
                if (Preference.isVibrateEnabled())
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // The digit entered is the first character of the pressed button's label, not the
                // button's position, so shuffled labels need no mapping. The second argument is
                // the inverse of passwdDot.locked. A false return counts as one wrong attempt.
                if (!passwdDot.input(((Button) v).getText().charAt(0), !passwdDot.locked)) {
                    forbiddenView.onWrongAttempt();
                }
            }
        };
        for (Button key : keys) {
            key.setOnClickListener(onKey);
        }
        root.findViewWithTag("key_delete").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwdDot.deleteLast();
            }
        });
        return root;
    }

    /**
     * Collects buttons depth-first in layout order. ViewGroups are only walked, never matched, so
     * the "key" tag must sit on leaf views, and each such view must be a Button or the cast fails.
     */
    private static void findKeys(View view, ArrayList<Button> keys) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findKeys(((ViewGroup) view).getChildAt(i), keys);
            }
        } else if ("key".equals(view.getTag())) {
            keys.add((Button) view);
        }
    }
}
