package com.iqiyi.qilin.trans.net;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.utils.AppInfo;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The app and device context every event upload carries. Keys follow the cloud-config query:
 * "a" app id, "sid" start id, "aid" Android id, "imei" MD5 of the IMEI, "m" URL-encoded model,
 * "net" network type, "devid" the stored session id. Built once per call of the constructor,
 * so it reflects the globals and device values at that moment.
 */
public class HttpContent {

    private final JSONObject jsonObject = new JSONObject();

    public HttpContent(Context context) {
        try {
            jsonObject.put("a", QiLinTransGlobal.getAppId());
            jsonObject.put("sid", QiLinTransGlobal.getGenerateStartId());
            jsonObject.put("ost", "a");
            jsonObject.put("sv", "1.0.5");
            if (QiLinTransUtils.isValidStr(QiLinTransGlobal.getChannelId())) {
                jsonObject.put("cid", QiLinTransGlobal.getChannelId());
            }
            // Absent ids are sent as "" so the server sees every key.
            jsonObject.put("oaid", QiLinTransUtils.nullToEmpty(QiLinTransGlobal.getOAID()));
            String imei = DeviceInfo.getImei(context);
            jsonObject.put("imei", QiLinTransUtils.isValidStr(imei) ? QiLinTransUtils.md5(imei) : "");
            jsonObject.put("aid", QiLinTransUtils.nullToEmpty(DeviceInfo.getAndroidId(context)));
            jsonObject.put("mac", QiLinTransUtils.nullToEmpty(DeviceInfo.getMacAddress(context)));
            jsonObject.put("aaid", QiLinTransUtils.nullToEmpty(DeviceInfo.getAAID(context)));
            jsonObject.put("osv", Build.VERSION.RELEASE);
            jsonObject.put("m", DeviceInfo.getSystemModel());
            jsonObject.put("net", DeviceInfo.getAPNType(context));
            jsonObject.put("pn", AppInfo.getPackageName(context));
            jsonObject.put("an", URLEncoder.encode(AppInfo.getAppName(context), "utf-8"));
            jsonObject.put("av", QiLinTransUtils.nullToEmpty(AppInfo.getVersionName(context)));
            // Version code is sent only when positive, as in the cloud-config query.
            if (AppInfo.getVersionCode(context) > 0) {
                jsonObject.put("ac", String.valueOf(AppInfo.getVersionCode(context)));
            }
            jsonObject.put("devid", SharedPreferenceManager.getInstance().getSessionId());
        } catch (Exception e) {
            Logger.e("generate http content error", e);
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
