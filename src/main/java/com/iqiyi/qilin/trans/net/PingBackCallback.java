package com.iqiyi.qilin.trans.net;

import java.util.Map;

/**
 * Result of one ping-back post, keyed by its url.
 */
public interface PingBackCallback {
    void addPingbackEventCallback(String url, Map<String, String> notificationMap);
}
