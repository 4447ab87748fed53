package com.valvatec.lock.views.views;

/**
 * A false screen shown in front of the lock; its own gesture closes it and reveals the lock.
 */
public interface FakeCover {
    void start();

    void stop();

    FakeCover setOnCloseListener(OnCloseListener listener);

    interface OnCloseListener {
        /** The cover's secret gesture was made. */
        void onClose(FakeCover cover);

        /** The cover was dismissed the plain way, as a user fooled by it would. */
        void onCloseCancelled(FakeCover cover);
    }
}
