/*
 * Plain holder with a getter and setter for most fields; it does no parsing or range checks, so
 * every value a setter receives is stored exactly as given.
 */
package com.iqiyi.qilin.trans.net.data;

import org.json.JSONArray;

/**
 * One cloud-config answer as ParseCloudConf reads it, plus the request id of the request that
 * fetched it. Numbers start at -1 (or 0 for the intervals) and strings at null, meaning "not
 * sent", so that QiLinTransGlobal keeps its own defaults when it copies an unfetched config.
 */
public class CloudConfGlobal {
    /** -1 until an answer sets the code. */
    private int code = -1;
    /**
     * The server's message that comes with code.
     */
    private String msg;
    private String requestId;
    /**
     * Starts at 0 rather than -1, unlike the other numbers that are not intervals.
     */
    private int debugMode = 0;
    private int maxLogSize = -1;
    private String sdkVersion;
    /** Only 0 turns uploads off. */
    private int uploadSwitch = -1;
    /** Only 0 turns ping-backs off. */
    private int pingBackSwitch = -1;
    /**
     * Null until set; the setter keeps the array reference passed in.
     */
    private JSONArray eventBlockList;
    /**
     * The three intervals start at 0 and take any int, including negative ones.
     */
    private int heartbeatInterval = 0;
    private int minHeartbeatInterval = 0;
    private int uploadMinInterval = 0;
    /**
     * These four address strings stay null until their setters run.
     */
    private String cloudConfig;
    private String upload;
    private String pingBack;
    private String logUpload;

    public int getCode() {
        return code;
    }

    /**
     * Any int is stored, including -1, so a setter called with -1 leaves the config looking as if
     * no code was sent.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    public int getMaxLogSize() {
        return maxLogSize;
    }

    public void setMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getUploadSwitch() {
        return uploadSwitch;
    }

    /**
     * Per the field rule, only 0 turns uploads off; 1, -1 or any other value leaves them on.
     */
    public void setUploadSwitch(int uploadSwitch) {
        this.uploadSwitch = uploadSwitch;
    }

    public int getPingBackSwitch() {
        return pingBackSwitch;
    }

    public void setPingBackSwitch(int pingBackSwitch) {
        this.pingBackSwitch = pingBackSwitch;
    }

    public JSONArray getEventBlockList() {
        return eventBlockList;
    }

    /**
     * Later changes to the passed array show through this getter, since no copy is made.
     */
    public void setEventBlockList(JSONArray eventBlockList) {
        this.eventBlockList = eventBlockList;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getMinHeartbeatInterval() {
        return minHeartbeatInterval;
    }

    public void setMinHeartbeatInterval(int minHeartbeatInterval) {
        this.minHeartbeatInterval = minHeartbeatInterval;
    }

    public int getUploadMinInterval() {
        return uploadMinInterval;
    }

    public void setUploadMinInterval(int uploadMinInterval) {
        this.uploadMinInterval = uploadMinInterval;
    }

    public String getCloudConfig() {
        return cloudConfig;
    }

    public void setCloudConfig(String cloudConfig) {
        this.cloudConfig = cloudConfig;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getPingBack() {
        return pingBack;
    }

    public void setPingBack(String pingBack) {
        this.pingBack = pingBack;
    }

    public void setLogUpload(String logUpload) {
        this.logUpload = logUpload;
    }
}
