/*
 * Builds the pattern screen and routes each finished pattern through
 * LockPatternUtils.checkPattern. A match resets the ForbiddenView, clears the grid at once and
 * posts the unlock event. A miss switches the grid to Wrong mode, records a wrong attempt and
 * schedules a clear on the view's queue, which a new pattern start cancels.
 */
package com.valvatec.lock.views.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvatec.data.events.lock.UnlockEvent;
import com.valvatec.lock.view.LockPatternView;
import com.valvatec.lock.view.MyFrameLayout;
import com.valvatec.security.applock.lite.R;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * The current theme's pattern lock. The saved pattern posts UnlockEvent(true); another one is
 * shown red and counted as a wrong attempt. Works without arguments, as the overlay builds it.
 */
public class PatternFragment extends ThemeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyFrameLayout root = inflateLockView("lock_pattern", container);
        final ForbiddenView forbiddenView = (ForbiddenView) root.getTag();
        root.setTag(null);
        final LockPatternView patternView = (LockPatternView) root.findViewById(R.id.lpv_lock);
        // One Runnable instance is kept so that the delayed clear can later be cancelled by
        // reference.
        final Runnable clearPattern = new Runnable() {
            @Override
            public void run() {
                patternView.clearPattern();
            }
        };
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Starting a new pattern within 700 ms of a wrong one cancels the pending clear,
                // so the new drawing is not wiped mid-stroke.
                patternView.removeCallbacks(clearPattern);
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List pattern) {
            }

            @Override
            public void onPatternDetected(List pattern) {
                if (LockPatternUtils.checkPattern(pattern)) {
                    forbiddenView.reset();
                    patternView.clearPattern();
                    EventBus.getDefault().post(new UnlockEvent(true));
                } else {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    forbiddenView.onWrongAttempt();
                    // The 700 ms delay keeps the wrong pattern visible before the grid is cleared.
                    patternView.postDelayed(clearPattern, 700);
                }
            }
        });
        return root;
    }
}
