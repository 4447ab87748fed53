/*
 * Receives the result of the ServerAPI.checkNewVersion call started by
 * AboutActivity.checkForUpdate. Either outcome first hides the progress overlay; a new version
 * then opens the dialog on the activity field, and no new version shows a short toast.
 */
package com.valvatec.lock.views.activities;

import android.widget.Toast;

import com.valvatec.data.ServerAPI;
import com.valvatec.lock.presenter.ShowDialogPresenter;
import com.valvatec.security.applock.lite.R;

class AboutVersionCheckListener implements ServerAPI.NewVersionCheckResultListener {

    final AboutActivity aboutActivity;
    AboutVersionCheckListener(AboutActivity activity) {
        super();
        this.aboutActivity=activity;
    }

    @Override
    public void onNewVersion(String s){
        this.aboutActivity.hideProgress();
        ShowDialogPresenter.showNewVersionDialog(this.aboutActivity.activity);
    }

    @Override
    public void onNoNewVersion(){
        this.aboutActivity.hideProgress();
        // The toast uses the application context, not the activity itself.
        Toast.makeText(this.aboutActivity.getApplication(), R.string.is_latest_version, Toast.LENGTH_SHORT).show();
    }

}
