/*
 * Runs one lockout countdown for ForbiddenView. Each tick applies the margins prepared in
 * onWrongAttempt again, shows the warning and writes the seconds left. onFinish hides the overlay
 * through hideWarning.
 */
package com.valvatec.lock.views.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.valvatec.security.applock.lite.R;

class LockoutCountDownTimer extends CountDownTimer {
    final ForbiddenView forbiddenView;

    LockoutCountDownTimer(ForbiddenView forbiddenView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.forbiddenView = forbiddenView;
    }

    @Override
    public void onFinish() {
        forbiddenView.hideWarning();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reads textLayoutParams on every tick, so it uses whatever margins onWrongAttempt set
        // last.
        forbiddenView.forbiddenLayout.findViewById(R.id.wrong_inf_lin).
                setLayoutParams(forbiddenView.textLayoutParams);
        // The seconds left come from integer division, so 9400 ms remaining shows as "(9)".
        forbiddenView.forbiddenLayout.findViewById(R.id.wrong_inf).setVisibility(View.VISIBLE);
        ((TextView) forbiddenView.forbiddenLayout.findViewById(R.id.count_down)).setText((new StringBuilder()).append("(").append(millisUntilFinished / 1000L).append(")").toString());
    }
}
