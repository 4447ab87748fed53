/*
 * A tap within one second of the previous tap, while nothing is armed, stores its time in
 * pendingTapTime. Any other tap becomes the new lastTapTime and disarms. Taps at 0 and 600 ms arm
 * at 600; a third tap at 900 ms disarms and restarts from 900.
 */
package com.valvatec.lock.views.views;

import android.view.View;

class FingerPrintTapListener
    implements android.view.View.OnClickListener
{

    final FingerPrintFakeCover cover;

    FingerPrintTapListener(FingerPrintFakeCover fingerPrintFakeCover)
    {
        super();
        cover = fingerPrintFakeCover;
    }

    @Override
    public void onClick(View view)
    {
        long now = System.currentTimeMillis();
        if (cover.pendingTapTime != 0L || now - cover.lastTapTime > 1000L)
        {
            cover.lastTapTime = now;
            cover.pendingTapTime = 0L;
            return;
        } else
        {
            cover.pendingTapTime = now;
            return;
        }
    }
}
