package com.kymjs.rxvolley.client;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for RxVolley's HttpParams (com.kymjs.rxvolley:rxvolley), which no registry serves:
 * the form fields of one request, in the order they were put.
 */
public class HttpParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    /** The fields as url-encoded form text: key=value&key=value. */
    public StringBuilder getUrlParams() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        return text;
    }
}
