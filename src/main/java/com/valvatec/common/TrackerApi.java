/*
 * Keeps one shared instance, created when the class loads; init stores the tracking id on it, and
 * getInstance and get both return it. Every trackEvent goes through sendEvent, which writes one
 * info log line.
 */
package com.valvatec.common;

import android.content.Context;
import android.util.Log;

/**
 * Analytics: records each event in the log under the tracking id; nothing is sent anywhere.
 */
public class TrackerApi {
    private static final String TAG = "TrackerApi";
    private static final TrackerApi instance = new TrackerApi();
    private String trackingId;

    public static void init(Context context, String trackingId) {
        instance.trackingId = trackingId;
    }

    public static TrackerApi getInstance() {
        return instance;
    }

    public static TrackerApi get() {
        return instance;
    }

    public void sendEvent(String category, String action, String label, long value) {
        Log.i(TAG, trackingId + " " + category + " / " + action + " / " + label + " / " + value);
    }

    public void trackEvent(String category, String action, String label, long value) {
        sendEvent(category, action, label, value);
    }

    /**
     * Logged as the id, category and action, an empty label and the value 1.
     */
    public void trackEvent(String category, String action) {
        sendEvent(category, action, "", 1L);
    }
}
