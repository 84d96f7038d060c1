/*
 * Process-wide holder for the app id, request content, pingback settings and cloud-config values.
 * Every field is static. The setters are instance methods and the getters are static, so any
 * instance writes the same shared values that all readers see. Creating an instance resets appId
 * and httpContent to null.
 */
package com.iqiyi.qilin.trans.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiLinTransGlobal {
    private static String appId;
    private static JSONObject httpContent;
    private static String pingBackStaticUrl;
    private static String pingBackStaticContext;
    private static String generateStartId = "";
    private static String cloudConfUploadDomain;
    /**
     * Stays at -1 until setCloudConfUploadSwitch is called.
     */
    private static int cloudConfUploadSwitch = -1;
    private static JSONArray cloudConfEventBlockList = null;
    private static String OAID;
    private static String channelId;
    private static int heartbeatInterval = 0;
    private static int minHeartbeatInterval = 0;
    private static int uploadMinInterval = 0;
    /**
     * False by default. Logger writes neither log file until this is set to true.
     */
    private static boolean hasWritePermission = false;
    /**
     * Logger uses this only when it is positive, so the default of -1 leaves the cloud or default
     * limit in effect.
     */
    private static int maxLogSize = -1;
    private static int pingBackSwitch = 1;   //默认开启

    public static final String QL_START_APP = "start_app";
    public static final String QL_ACTIVATE_APP = "active_app";

    /**
     * Because the fields are static, constructing a new instance clears appId and httpContent for
     * every reader.
     */
    public QiLinTransGlobal() {
        appId = null;
        httpContent = null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHttpContent(JSONObject httpContent) {
        this.httpContent = httpContent;
    }

    public static String getAppId() {
        return appId;
    }

    public static JSONObject getHttpContent() {
        return httpContent;
    }

    public void setPingBackStaticUrl(String pingBackStaticUrl) {
        this.pingBackStaticUrl = pingBackStaticUrl;
    }

    public static String getPingBackStaticUrl() {
        return pingBackStaticUrl;
    }

    public void setPingBackStaticContext(String pingBackStaticContext) {
        this.pingBackStaticContext = pingBackStaticContext;
    }

    public static String getPingBackStaticContext() {
        return pingBackStaticContext;
    }

    public void setGenerateStartId(String generateStartId) {
        this.generateStartId = generateStartId;
    }

    public static String getGenerateStartId() {
        return generateStartId;
    }

    public void setCloudConfUploadDomain(String uploadDomain) {
        this.cloudConfUploadDomain = uploadDomain;
    }

    public static String getCloudConfUploadDomain() {
        return cloudConfUploadDomain;
    }

    public void setCloudConfUploadSwitch(int uploadSwitch) {
        this.cloudConfUploadSwitch = uploadSwitch;
    }

    public static int getCloudConfUploadSwitch() {
        return cloudConfUploadSwitch;
    }

    public void setCloudConfEventBlockList(JSONArray blockList) {
        this.cloudConfEventBlockList = blockList;
    }

    public static JSONArray getCloudConfEventBlockList() {
        return cloudConfEventBlockList;
    }

    /**
     * Strings that isValidStr rejects are ignored, so an earlier valid OAID is kept.
     */
    public void setOAID(String OAID) {
        if(QiLinTransUtils.isValidStr(OAID)) {
            this.OAID = OAID;
        }
    }

    public static String getOAID() {
        return OAID;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public void setCloudHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public static int getCloudHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setCloudMinHeartbeatInterval(int minHeartbeatInterval) {
        this.minHeartbeatInterval = minHeartbeatInterval;
    }

    public static int getCloudMinHeartbeatInterval() {
        return minHeartbeatInterval;
    }

    /**
     * getCloudLogUploadMinInterval returns the value stored here.
     */
    public void setCloudUploadMinInterval(int minInterval) {
        this.uploadMinInterval = minInterval;
    }

    public static int getCloudLogUploadMinInterval() {
        return uploadMinInterval;
    }

    public void setHasWritePermission(boolean hasWritePermission) {
        this.hasWritePermission = hasWritePermission;
    }

    /**
     * Package-private, so code outside this package cannot read it.
     */
    static boolean getHasWritePermission() {
        return hasWritePermission;
    }

    public void setCloudMaxLogSize(int maxLogSize) {
        this.maxLogSize = maxLogSize;
    }

    static int getMaxLogSize() {
        return maxLogSize;
    }

    public void setPingBackSwitch(int switchStatus) {
        this.pingBackSwitch = switchStatus;
    }

    public static int getPingBackSwitch() {
        return pingBackSwitch;
    }
}
