package com.kymjs.rxvolley.client;

/**
 * Stands in for RxVolley's HttpCallback (com.kymjs.rxvolley:rxvolley), which no registry serves.
 * RxVolley calls these on the main thread: onPreStart before the request, then onSuccess with the
 * answer's text or onFailure with the HTTP status (-1 when no answer came), then onFinish.
 */
public abstract class HttpCallback {

    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
