/*
 * Reports the version state last stored in Preference to the callback's listener: onNewVersion
 * with the stored description when a newer version is stored, onNoNewVersion otherwise.
 */
package com.valvatec.data;

class ReportVersionTask implements Runnable {

    final VersionCheckCallback callback;

    ReportVersionTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (Preference.isNewVersion()) {
            String desc = Preference.getDescription();
            callback.listener.onNewVersion(desc);
        } else {
            callback.listener.onNoNewVersion();
        }
    }
}
