package com.valvatec.lock.views.views;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatec.security.applock.lite.R;

/**
 * Lockout countdown; each tick shows the warning and the seconds left.
 */
class ForbiddenView$1 extends CountDownTimer {
    final ForbiddenView forbiddenView;

    ForbiddenView$1(ForbiddenView forbiddenview, long l, long l1) {
        super(l, l1);
        forbiddenView = forbiddenview;
    }

    @Override
    public void onFinish() {
        // Hides the warning and countdown and makes the layout non-clickable again.
        forbiddenView.hideWarning();
    }

    @Override
    public void onTick(long l) {
        ((LinearLayout) forbiddenView.forbiddenLayout.findViewById(R.id.wrong_inf_lin)).
                setLayoutParams(forbiddenView.textLayoutParams);
        ((TextView) forbiddenView.forbiddenLayout.findViewById(R.id.wrong_inf)).setVisibility(View.VISIBLE);
        ((TextView) forbiddenView.forbiddenLayout.findViewById(R.id.count_down)).setText((new StringBuilder()).append("(").append(l / 1000L).append(")").toString());
    }
}
