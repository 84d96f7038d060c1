package com.iqiyi.qilin.trans.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers, set on the connection in the order they were added.
 */
public class HttpHeader {
    private final Map<String, String> header = new LinkedHashMap<>();

    public void setHeader(String key, String value) {
        header.put(key, value);
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
