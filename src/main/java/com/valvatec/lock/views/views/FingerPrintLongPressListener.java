/*
 * Closes the cover on a long press that comes within one second of the armed tap time. It cancels
 * both shared animations before notifying closeListener. Every long press clears pendingTapTime,
 * so a failed try has to be armed again.
 */
package com.valvatec.lock.views.views;

import android.view.View;

class FingerPrintLongPressListener
    implements android.view.View.OnLongClickListener
{

    final FingerPrintFakeCover cover;

    FingerPrintLongPressListener(FingerPrintFakeCover fingerPrintFakeCover)
    {
        super();
        cover = fingerPrintFakeCover;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // When nothing is armed, pendingTapTime is 0, so the difference is the whole clock value
        // and the check fails.
        if (System.currentTimeMillis() - cover.pendingTapTime <= 1000L)
        {
            FingerPrintFakeCover.fadeAnimation.cancel();
            FingerPrintFakeCover.scanAnimation.cancel();
            if (cover.closeListener != null)
            {
                cover.closeListener.onClose(cover);
            }
        }
        cover.pendingTapTime = 0L;
        return true;
    }
}
