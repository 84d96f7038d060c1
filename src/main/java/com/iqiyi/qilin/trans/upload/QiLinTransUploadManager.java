/*
 * Sends one event to the upload server when the cloud upload switch allows it. The switch is on
 * unless the decrypted stored config has us = 0 or the global switch is 0. The target domain falls
 * back from the built-in ENGINE_SERVER_DOMAIN to the stored config's u.ul and then to the global
 * domain, and the last valid one wins. The post runs on the AsyncTask thread pool, and its
 * callback turns every response into an event pingback through QiLinPingBackHelper. Each helper
 * reads the stored config and decrypts it with the app id separately, so this happens twice per
 * upload.
 */
package com.iqiyi.qilin.trans.upload;

import android.os.AsyncTask;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.PingBackTransType;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.HttpAsyncPostClient;
import com.iqiyi.qilin.trans.net.UploadTransCallback;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinPingBackHelper;

import org.json.JSONObject;

public class QiLinTransUploadManager {

    private static volatile QiLinTransUploadManager qiLinTransUploadManagerInstance = null;

    public static QiLinTransUploadManager getInstance() {
        if (qiLinTransUploadManagerInstance == null) {
            synchronized (QiLinTransUploadManager.class) {
                if (qiLinTransUploadManagerInstance == null) {
                    qiLinTransUploadManagerInstance = new QiLinTransUploadManager();
                }
            }
        }
        return qiLinTransUploadManagerInstance;
    }

    public synchronized void uploadTrans(String transType, JSONObject transParam, boolean enableEventFilter) {

        //trans extra value
        String eventFilterFlag = "0";
        if (enableEventFilter) {
            eventFilterFlag = "1";
        }

        boolean uploadSwitch = getCloudConfUploadSwitch();
        // The global switch can only turn uploads off. A stored us of 1 with a global 0 gives no
        // upload, while a stored us of 0 stays off whatever the global value.
        if (QiLinTransGlobal.getCloudConfUploadSwitch() == 0) {
            uploadSwitch = false;
        }

        if (uploadSwitch) {
            HttpAsyncPostClient httpAsyncPostClient = new HttpAsyncPostClient(new UploadTransCallback() {
                @Override
                public void addUploadTransCallback(String responseCode, String errorMessage, String customInfo, String event, String requestId, String startId) {
                    // Responses reach QiLinPingBackHelper as a TRANS_TYPE_EVENT pingback, with all
                    // six callback values passed through.
                    QiLinPingBackHelper.getInstance().uploadPingBack(PingBackTransType.TRANS_TYPE_EVENT, responseCode, errorMessage, customInfo, event, requestId, startId);
                }
            });
            String uploadDomain = StaticConstants.ENGINE_SERVER_DOMAIN;
            String cloudConfUploadDomain = getCloudConfUploadDomain();
            if (QiLinTransUtils.isValidStr(cloudConfUploadDomain)) {
                // 从共享参数中取
                uploadDomain = cloudConfUploadDomain;
            }

            String globalUploadDomain = QiLinTransGlobal.getCloudConfUploadDomain();
            // Checked after the stored value so that a valid global domain overrides it; e.g.
            // default D, stored S and global G gives G, while no global value gives S.
            if (QiLinTransUtils.isValidStr(globalUploadDomain)) {
                // 从静态变量中取
                uploadDomain = globalUploadDomain;
            }

            // Missing or invalid global HTTP content is sent as "{}".
            JSONObject httpContent = QiLinTransGlobal.getHttpContent();
            if (!QiLinTransUtils.isValidJSONObject(httpContent)) {
                httpContent = new JSONObject();
            }

            //upload event
            httpAsyncPostClient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventFilterFlag, uploadDomain, transType, transParam.toString(), httpContent.toString());
        } else {
            Logger.d("upload trans is not allow by sdk");
        }
    }

    /**
     * get cloud conf upload domain url
     *
     * @return upload domain, or null if not configured
     */
    private String getCloudConfUploadDomain() {
        // Stays null when no config is stored, the config has no u.ul entry, or decryption or
        // parsing fails, which leaves the caller on another domain.
        String cloudConfigUrlStr = null;
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String jsonStr = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject cloudConf = new JSONObject(jsonStr);
                if (cloudConf.has("u")) {
                    JSONObject urlConfig = cloudConf.getJSONObject("u");
                    if (urlConfig.has("ul")) {
                        cloudConfigUrlStr = urlConfig.getString("ul");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get upload domain error");
        }
        return cloudConfigUrlStr;
    }

    /**
     * get cloud conf upload switch
     *
     * @return true-allow upload;false-not allow upload
     */
    private boolean getCloudConfUploadSwitch() {
        // Defaults to true, so a missing config, a missing us key or a decrypt or parse error all
        // allow upload; only an explicit us of 0 blocks it.
        boolean uploadSwitch = true;
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String jsonStr = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject cloudConf = new JSONObject(jsonStr);
                if (cloudConf.has("us")) {
                    int intUploadSwitch = cloudConf.getInt("us");
                    uploadSwitch = intUploadSwitch == 0 ? false : true;
                }
            }
        } catch (Exception e) {
            Logger.e("get upload switch error");
        }
        return uploadSwitch;
    }
}
