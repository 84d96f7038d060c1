/*
 * Fixed HTTP connection settings with no other state: input and output both enabled, a JSON
 * content type in UTF-8, and a read timeout in milliseconds.
 */
package com.iqiyi.qilin.trans.net;

/**
 * Connection settings shared by the SDK's HTTP clients.
 */
public class HttpConf {
    private final boolean doInput = true;
    private final boolean doOutput = true;
    private final String contentType = "application/json; charset=utf-8";
    /**
     * 10 * 1000 ms is 10 seconds, the same figure HttpAsyncPostClient uses for its connect
     * timeout.
     */
    private final int readTimeOut = 10 * 1000;

    public boolean getDoInput() {
        return doInput;
    }

    public boolean getDoOutput() {
        return doOutput;
    }

    public String getContentType() {
        return contentType;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }
}
