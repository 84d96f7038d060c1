package com.iqiyi.qilin.trans.net.log;

/**
 * Result of one log file upload.
 */
public interface LogUploadCallback {
    void addLogUploadCallback(String logFilePath, boolean isSuccess);
}
