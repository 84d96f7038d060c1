/*
 * Only a response code of exactly 200 reaches onSuccess; any other code, 201 or 204 included, goes
 * to onFailure with the body as text, and a thrown exception's text goes to onFailure with -1.
 */
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for RxVolley (com.kymjs.rxvolley:rxvolley), which no registry serves: posts the
 * url-encoded form over HttpURLConnection on a background thread and calls the callback back on
 * the main thread.
 */
public class RxVolley {

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RxVolley");
        t.setDaemon(true);
        return t;
    });

    public static void post(final String url, final HttpParams params, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onPreStart);
        NETWORK.execute(() -> {
            int status = -1;
            String text;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] body = params.getUrlParams().toString().getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                status = conn.getResponseCode();
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                text = in == null ? conn.getResponseMessage() : readAll(in);
                conn.disconnect();
            } catch (Exception e) {
                text = String.valueOf(e);
            }
            final int code = status;
            final String answer = text;
            main.post(() -> {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(answer);
                } else {
                    callback.onFailure(code, answer);
                }
                callback.onFinish();
            });
        });
    }

    private static String readAll(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
