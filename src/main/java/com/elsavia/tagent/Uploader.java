/*
 * Posts lines to the tracking server in two steps: buildRequest joins the lines into a UTF-8 body
 * and puts the TagentSettings fields and the device id in the URL's query, and upload sends that
 * body. Only a 200 answer tells the UploadListeners, such as a FileStore that then deletes its
 * loaded files, and after them the ResultListener with the body size. context and uploadConfig
 * must be set before buildRequest.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends stored lines to the tracking server: one POST to the upload URL of its config, the lines
 * as the body and the settings and device id in the query.
 */
public class Uploader {

    /** Told when an upload was accepted. */
    public interface UploadListener {
        void onFinish();
    }

    /** Told the size in bytes of an accepted upload. */
    public interface ResultListener {
        void reportUploadResult(int size);
    }

    public static class UploadConfig {
        public String url;

        public UploadConfig(String url) {
            this.url = url;
        }
    }

    public static class Request {
        public final String url;
        public final byte[] body;

        Request(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    public Context context;
    public volatile boolean uploading;
    public UploadConfig uploadConfig;
    public ResultListener resultListener;

    private final List<UploadListener> listeners = new ArrayList<>();

    public Uploader(AndroidEnv androidEnv) {
    }

    public void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    public Request buildRequest(List<String> lines) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            // Each line ends with a newline, the last one too: lines "a" and "b" give the body
            // "a\nb\n".
            body.append(line).append('\n');
        }
        // Null settings go in as empty values, so a missing channel gives "&channel=" rather than
        // "null".
        String url = uploadConfig.url + "?app_key=" + encode(TagentSettings.appKey)
                + "&app_ver=" + encode(TagentSettings.appVersion)
                + "&channel=" + encode(TagentSettings.channel)
                + "&user_id=" + encode(TagentSettings.userId)
                + "&sdk_ver=" + encode(TagentSettings.sdkVersion)
                + "&device_id=" + encode(DeviceInfo.getDeviceId(context));
        return new Request(url, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A refused upload (any answer but 200) tells no listener, so the files stay for the next one. */
    public void upload(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Both timeouts are 10 seconds; a timeout reaches the caller as an IOException.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.body);
        }
        int code = connection.getResponseCode();
        // Only the response code is read before disconnecting; the response body is never read.
        connection.disconnect();
        LogUtil.log("Uploader", "upload " + request.body.length + " bytes, answer " + code);
        if (code != HttpURLConnection.HTTP_OK) {
            return;
        }
        for (UploadListener listener : listeners) {
            listener.onFinish();
        }
        // resultListener is optional and is told only after every UploadListener has run.
        if (resultListener != null) {
            resultListener.reportUploadResult(request.body.length);
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
