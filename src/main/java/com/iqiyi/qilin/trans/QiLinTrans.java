package com.iqiyi.qilin.trans;

import android.app.Application;

import com.iqiyi.qilin.trans.provider.QiLinTransHelper;
import com.iqiyi.qilin.trans.provider.QiLinUploadHelper;

import org.json.JSONObject;

/**
 * QiLinTrans SDK 对外接口：初始化、日志设置、事件上报和前后台回调，全部转给
 * QiLinTransHelper 与 QiLinUploadHelper。
 */
public class QiLinTrans {

    /**
     * Listener handed to QiLinTransHelper.init; the helper takes it but never calls it.
     */
    public interface IQiLinTransCallback {
    }

    /**
     * Log settings chosen by the app. The cloud config can still force debug logging later.
     */
    public static void setDebug(TransParam.LogLevel logLevel, boolean isWriteToFile, String logPath) {
        QiLinTransHelper.getInstance().setDebug(logLevel, isWriteToFile, logPath, false);
    }

    /**
     * Must be called from Application.onCreate; QiLinTransHelper refuses any other caller and an
     * empty appId. No channel id or OAID is passed, so the OAID is looked up by the SDK.
     */
    public static void init(Application application, String appId) {
        QiLinTransHelper.getInstance().init(application, appId, null, null, null);
    }

    public static boolean onResume() {
        return QiLinUploadHelper.getInstance().onResume();
    }

    public static boolean onDestroy() {
        return QiLinUploadHelper.getInstance().onDestroy();
    }

    /**
     * Returns false when the event is refused (SDK not initialised, bad name or parameters, or
     * blocked by the cloud config); true means it was handed to the upload manager.
     */
    public static boolean uploadTrans(String transType, JSONObject transParam) {
        return QiLinUploadHelper.getInstance().uploadTrans(transType, transParam, false);
    }
}
