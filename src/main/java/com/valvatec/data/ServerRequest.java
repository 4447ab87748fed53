package com.valvatec.data;

import com.valvatec.http.Http;

/**
 * A GET of url whose reply goes to onSuccess/onError; run() sends it on the running thread, so it
 * can be queued.
 */
abstract class ServerRequest implements Http.Callback, Runnable {

    final String url;

    ServerRequest(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        Http.get(this, url);
    }
}
