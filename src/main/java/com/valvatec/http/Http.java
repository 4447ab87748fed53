package com.valvatec.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. The callback runs on the calling thread (get) or on a new background thread
 * (request): onSuccess with the body of a 200 reply, else onError with the status code (-1 when
 * no reply came).
 */
public class Http {

    public interface Callback {
        void onSuccess(InputStream inputStream);

        void onError(int code, String message);
    }

    public static void request(final Callback callback, final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                get(callback, url);
            }
        }, "http");
        thread.setDaemon(true);
        thread.start();
    }

    public static void get(Callback callback, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(connection.getInputStream());
            } else {
                callback.onError(code, connection.getResponseMessage());
            }
        } catch (IOException e) {
            callback.onError(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
