package com.valvatec.lock.presenter;

import java.util.ArrayList;

/**
 * A screen that lists the lockable apps for AppLockPresenter.
 */
public interface AppLockUIController {
    void showLoading();

    void hideLoading();

    /**
     * @param groups the app groups of GetAppsEvent, each an ArrayList of AppEntity
     */
    void onAppsLoaded(ArrayList groups);

    void refreshList();
}
