/*
 * Gatekeeps event uploads and reports app resumes. uploadTrans checks, in order, that the SDK is
 * initialised, that the event name and parameters pass QiLinTransUtils' rules, and that the event
 * is not on the cloud block list, then hands the event to QiLinTransUploadManager; any failed
 * check logs and returns false. The block list comes from the decrypted cloud config kept in
 * shared preferences, and the in-memory global list replaces it whenever that list is valid.
 * onResume sends start_app events only when ActivityLifecycleMonitor reports that the app had gone
 * to the background.
 */
package com.iqiyi.qilin.trans.provider;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.monitor.ActivityLifecycleMonitor;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.upload.QiLinTransUploadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiLinUploadHelper {

    /**
     * Lazily created single instance; volatile so the double-checked creation in getInstance
     * publishes a fully built object.
     */
    private static volatile QiLinUploadHelper qiLinUploadHelperInstance = null;

    public static QiLinUploadHelper getInstance() {
        if (qiLinUploadHelperInstance == null) {
            synchronized (QiLinTransCloudConfHelper.class) {
                if (qiLinUploadHelperInstance == null) {
                    qiLinUploadHelperInstance = new QiLinUploadHelper();
                }
            }
        }
        return qiLinUploadHelperInstance;
    }

    public synchronized boolean uploadTrans(String transType, JSONObject transParam, boolean enableEventFilter) {
        if (!QiLinTransHelper.getInstance().getInitStatus()) {
            Logger.e("QiLinTrans SDK 数据上报失败，SDK未被初始化");
            return false;
        }

        if (!QiLinTransUtils.judgeTransName(transType)) {
            Logger.e("QiLinTrans SDK 数据上报失败，transType命名不符合规范");
            return false;
        }

        // A null parameter object is replaced by an empty one and skips the parameter check, so
        // uploadTrans(type, null, flag) sends {}.
        if (transParam == null) {
            transParam = new JSONObject();
        } else if (!QiLinTransUtils.judgeTransParam(transParam)) {
            Logger.e("QiLinTrans SDK 数据上报失败，transParam不符合规范");
            return false;
        }

        if (refuseTransType(transType)) {
            Logger.e("QiLinTrans SDK 当前TransType = " + transType + "由云端规避不可用");
            return false;
        }

        // A true result only means the event was handed on; the upload manager can still drop it
        // when the cloud upload switch is off.
        QiLinTransUploadManager.getInstance().uploadTrans(transType, transParam, enableEventFilter);

        return true;

    }

    /**
     * get cloud conf eventBlockList
     *
     * @param transType upload event
     * @return true-event block by cloud; false-event is not block
     */
    private boolean refuseTransType(String transType) {
        // Starts empty so that, when no config is stored or decryption fails, only the global list
        // can refuse the event.
        JSONArray eventBlockListJSONArray = new JSONArray();
        boolean refused = false;
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String jsonStr = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject cloudConf = new JSONObject(jsonStr);
                if (cloudConf.has("ebl")) {
                    eventBlockListJSONArray = cloudConf.getJSONArray("ebl");
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        } finally {
            // Runs in finally so the global list is consulted even after a decrypt or parse error;
            // a valid global list replaces the stored one entirely, and the two are not merged.
            JSONArray globalEventBlockList = QiLinTransGlobal.getCloudConfEventBlockList();
            if (QiLinTransUtils.isValidJSONArray(globalEventBlockList)) {
                eventBlockListJSONArray = globalEventBlockList;
            }
            try {
                // Exact, case-sensitive match against each entry; e.g. with ebl ["login","pay"],
                // transType "pay" is refused and "Pay" is not. If reading an entry throws before a
                // match, the event is allowed.
                for (int i = 0; i < eventBlockListJSONArray.length(); i++) {
                    if (eventBlockListJSONArray.getString(i).equals(transType)) {
                        refused = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.e("get JSONArray error");
            }
        }
        return refused;
    }

    public synchronized boolean onResume() {
        if (ActivityLifecycleMonitor.getEnterBackgroundStatus()) {
            try {
                JSONObject data = new JSONObject();
                // The first start_app carries cold_start "0" and is sent without the event filter.
                data.put("cold_start", "0");
                getInstance().uploadTrans("start_app", data, false);

                ActivityLifecycleMonitor.setUploadLastTime(System.currentTimeMillis());
                // The second start_app has empty parameters and the filter on, and its result is
                // what onResume returns. The upload time is stored before this call; both calls
                // run under this object's lock, which uploadTrans re-enters because synchronized
                // methods are reentrant.
                return uploadTrans("start_app", new JSONObject(), true);
            } catch (Exception e) {
                // failures here are ignored; resume still reports success
            }
        }
        return true;
    }

    public synchronized boolean onDestroy() {
        return true;
    }

}
