package com.valvatec.lock.presenter;

/**
 * A screen a presenter drives.
 */
public interface UIController {
    void onLoadStart();

    void onLoadFinished();

    void onActionDone();
}
