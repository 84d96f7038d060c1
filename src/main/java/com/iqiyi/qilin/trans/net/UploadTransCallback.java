package com.iqiyi.qilin.trans.net;

/**
 * Result of one event upload, called on the upload's background thread.
 */
public interface UploadTransCallback {
    void addUploadTransCallback(String responseCode, String errorMessage, String customInfo, String event, String requestId, String startId);
}
