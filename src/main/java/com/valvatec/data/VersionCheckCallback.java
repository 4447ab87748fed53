package com.valvatec.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valvatec.http.Http;
import com.valvatec.security.applock.lite.R;

import java.io.InputStream;

/**
 * The update check: stores the server data, then reports the stored version state to the
 * listener on the main thread. When the server can't be reached it says so and reports the state
 * last stored.
 */
class VersionCheckCallback implements Http.Callback, Runnable {

    final Context context;
    final ServerAPI.NewVersionCheckResultListener listener;

    VersionCheckCallback(Context context, ServerAPI.NewVersionCheckResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(InputStream inputStream) {
        new ServerDataCallback(context).onSuccess(inputStream);
        new Handler(Looper.getMainLooper()).post(new ReportVersionTask(this));
    }

    @Override
    public void onError(int code, String message) {
        new Handler(Looper.getMainLooper()).post(this);
    }

    /**
     * On the main thread after a failed check.
     */
    @Override
    public void run() {
        Toast.makeText(context.getApplicationContext(), R.string.try_later, Toast.LENGTH_SHORT).show();
        new ReportVersionTask(this).run();
    }
}
