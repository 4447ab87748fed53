package com.valvatec.lock.views.views;

import android.view.View;

/**
 * Tap timing: a tap within 1000 ms of the last recorded tap arms pendingTapTime; any other tap
 * records a new lastTapTime and disarms.
 */
class FingerPrintFakeCover$1
    implements android.view.View.OnClickListener
{

    final FingerPrintFakeCover adapter;

    FingerPrintFakeCover$1(FingerPrintFakeCover fingerprintfakecover)
    {
        super();
        adapter = fingerprintfakecover;
    }

    @Override
    public void onClick(View view)
    {
        long now = System.currentTimeMillis();
        // A tap while armed also starts over, so only a tap right after the recorded tap can arm.
        if (adapter.pendingTapTime != 0L || now - adapter.lastTapTime > 1000L)
        {
            adapter.lastTapTime = now;
            adapter.pendingTapTime = 0L;
            return;
        } else
        {
            adapter.pendingTapTime = now;
            return;
        }
    }
}
