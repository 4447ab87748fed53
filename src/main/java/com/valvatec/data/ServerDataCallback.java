/*
 * Collects the whole reply, then hands the parsed JSON object to
 * ServerAPI.instance.applyServerData. A read, parse or apply failure is only printed.
 */
package com.valvatec.data;

import android.content.Context;
import android.util.Log;

import com.valvatec.http.Http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the server's JSON reply and stores what it holds.
 */
class ServerDataCallback implements Http.Callback {

    final Context ctx;

    ServerDataCallback(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onSuccess(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The bytes are decoded only once all of them are in, so a UTF-8 character split
            // between two reads stays whole. The loop ends when read returns 0 or -1.
            for (int n; (n = inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            ServerAPI.instance.applyServerData(ctx, new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.e("haha", "code " + code + " excep: " + message);
    }
}
