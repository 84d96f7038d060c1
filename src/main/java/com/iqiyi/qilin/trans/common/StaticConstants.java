package com.iqiyi.qilin.trans.common;

/**
 * Built-in server addresses, each the full URL its client requests. A stored cloud config ("u")
 * overrides them; runs point them at their server before QiLinTrans.init.
 */
public class StaticConstants {
    /** Cloud config, requested with GET and a query. */
    public static String CLOUD_SERVER_DOMAIN = "http://127.0.0.1:8080/qilin/cloudconf";
    /** Event upload. */
    public static String ENGINE_SERVER_DOMAIN = "http://127.0.0.1:8080/qilin/event";
    /** Ping-back of every cloud-config request and event upload. */
    public static String PINGBACK_SERVER_DOMAIN = "http://127.0.0.1:8080/qilin/pingback";
    /** Upload of the forced-debug log file. */
    public static String LOG_UPLOAD_SERVER_DOMAIN = "http://127.0.0.1:8080/qilin/log";
}
