package com.valvatec.lock.views.views;

import android.view.View;

/**
 * Long press closes the cover only if it comes within 1000 ms of an armed tap.
 */
class FingerPrintFakeCover$2
    implements android.view.View.OnLongClickListener
{

    final FingerPrintFakeCover adapter;

    FingerPrintFakeCover$2(FingerPrintFakeCover fingerprintfakecover)
    {
        super();
        adapter = fingerprintfakecover;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // When pendingTapTime is 0 the difference is the whole clock value, so nothing closes.
        if (System.currentTimeMillis() - adapter.pendingTapTime <= 1000L)
        {
            FingerPrintFakeCover.fadeAnimation.cancel();
            FingerPrintFakeCover.scanAnimation.cancel();
            if (adapter.closeListener != null)
            {
                adapter.closeListener.onClose(adapter);
            }
        }
        // Disarmed after every long press; returning true consumes the press.
        adapter.pendingTapTime = 0L;
        return true;
    }
}
