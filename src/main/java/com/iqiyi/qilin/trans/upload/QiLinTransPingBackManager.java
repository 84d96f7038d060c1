/*
 * Fires one SDK pingback at a given domain without waiting for or using the reply. The context
 * object is serialized to JSON, URL-encoded as UTF-8 and passed with the domain to a
 * PingBackPostAsyncClient on the shared AsyncTask thread pool, whose callback does nothing.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.HttpConf;
import com.iqiyi.qilin.trans.net.PingBackCallback;
import com.iqiyi.qilin.trans.net.PingBackPostAsyncClient;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class QiLinTransPingBackManager {

    private static volatile QiLinTransPingBackManager qiLinTransPingBackManagerInstance = null;

    public static QiLinTransPingBackManager getInstance() {
        if (qiLinTransPingBackManagerInstance == null) {
            synchronized (QiLinTransUploadManager.class) {
                if (qiLinTransPingBackManagerInstance == null) {
                    qiLinTransPingBackManagerInstance = new QiLinTransPingBackManager();
                }
            }
        }
        return qiLinTransPingBackManagerInstance;
    }

    /**
     * upload sdk pingback
     *
     * @param domain             cloudDomain
     * @param pingBackContextObj pingback context
     */
    public synchronized void uploadPingBack(String domain, JSONObject pingBackContextObj) {
        // An invalid domain returns before any client is created, so nothing is sent.
        if (!QiLinTransUtils.isValidStr(domain)) {
            return;
        }

        PingBackPostAsyncClient pingBackPostAsyncClient = new PingBackPostAsyncClient(new PingBackCallback() {
            @Override
            public void addPingbackEventCallback(String responseCode, Map<String, String> notificationMap) {
            }
        }, new HttpConf());

        try {
            // A null context object or an encoding error throws here and is swallowed, so the
            // caller gets no sign that the pingback was not sent.
            pingBackPostAsyncClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, domain, URLEncoder.encode(pingBackContextObj.toString(), "UTF-8"));
        } catch (Exception e) {
        }
    }

}
