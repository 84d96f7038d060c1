/*
 * Builds the ping-back request body and picks the ping-back endpoint. pingBackConf assembles a
 * JSON object of device fields through generateRequest, which nests one app-level object from
 * generateTrans inside a "trans" array. pingBackConfUrl chooses the host with the same precedence
 * as the cloud config URL, but reads the "pb" entry of the stored cloud constants instead of "cc".
 */
package com.iqiyi.qilin.trans.net;

import android.content.Context;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.utils.AppInfo;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingBackConfController {

    /**
     * A null context yields an empty object. If generateRequest throws, the assignment is skipped
     * and the caller gets the object passed in. Because generateRequest can fill that object in
     * place, it may already hold the fields put before the failure.
     */
    public static JSONObject pingBackConf(Context context) {
        JSONObject jsonObject = new JSONObject();
        if (context != null) {
            try {
                jsonObject = generateRequest(context, jsonObject);
            } catch (Exception e) {
                Logger.e("generate ping back content failed");
            }
        }
        return jsonObject;
    }

    /**
     * Precedence, lowest to highest: the StaticConstants ping-back domain, the stored "pb" URL,
     * then the ping-back URL on cloudConfGlobal, which must not be null. Unlike the cloud config
     * URL, no "?" or parameters are appended.
     */
    public static String pingBackConfUrl(CloudConfGlobal cloudConfGlobal) {
        String url = StaticConstants.PINGBACK_SERVER_DOMAIN;
        String cloudConfUrl = getCloudConfDomain();
        if (QiLinTransUtils.isValidStr(cloudConfUrl)) {
            url = cloudConfUrl;
        }
        if (QiLinTransUtils.isValidStr(cloudConfGlobal.getPingBack())) {
            url = cloudConfGlobal.getPingBack();
        }
        return url;
    }

    private static JSONObject generateRequest(Context context, JSONObject jsonObject) throws Exception {
        if (!QiLinTransUtils.isValidJSONObject(jsonObject)) {
            jsonObject = new JSONObject();
        }
        // Keys differ from the cloud config query. Here "av" carries the SDK version sent there as
        // "sv", and "m" holds the MAC address rather than the device model.
        jsonObject.put("av", "1.0.5");
        jsonObject.put("m", DeviceInfo.getMacAddress(context));
        if (QiLinTransUtils.isValidStr(QiLinTransGlobal.getOAID())) {
            jsonObject.put("oid", QiLinTransUtils.nullToEmpty(QiLinTransGlobal.getOAID()));
        } else {
            jsonObject.put("oid", "");
        }
        jsonObject.put("nw", DeviceInfo.getAPNType(context));
        // org.json's put removes the key when the value is null, so a missing channel id leaves
        // "mk" out instead of writing null.
        jsonObject.put("mk", QiLinTransGlobal.getChannelId());
        if (QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))) {
            jsonObject.put("n", QiLinTransUtils.md5(DeviceInfo.getImei(context)));
        } else {
            jsonObject.put("n", "");
        }
        jsonObject.put("w", DeviceInfo.getAndroidId(context));

        // The array holds a single app object, and any exception from generateTrans propagates to
        // pingBackConf.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(generateTrans(context));
        jsonObject.put("trans", jsonArray);
        return jsonObject;
    }

    /**
     * Fields that may be missing are left out rather than sent empty: "vc" needs a positive
     * version code, "dfp" a valid session id, and "an" a successful URL encoding of the app name.
     */
    private static JSONObject generateTrans(Context context) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("qlid", QiLinTransGlobal.getAppId());
        jsonObject.put("vn", AppInfo.getVersionName(context));
        jsonObject.put("pn", AppInfo.getPackageName(context));
        jsonObject.put("mua", DeviceInfo.getSystemModel());
        if (AppInfo.getVersionCode(context) > 0) {
            jsonObject.put("vc", String.valueOf(AppInfo.getVersionCode(context)));
        }
        String sessionId = SharedPreferenceManager.getInstance().getSessionId();
        if (QiLinTransUtils.isValidStr(sessionId)) {
            jsonObject.put("dfp", sessionId);
        }
        try {
            String appName = URLEncoder.encode(AppInfo.getAppName(context), "utf-8");
            jsonObject.put("an", appName);
        } catch (Exception e) {
            Logger.e("url encoder encode app name error", e);
        }
        return jsonObject;
    }

    /**
     * Same lookup as CloudConfController's, but it returns u.pb; an empty store, a missing key, or
     * a decryption or JSON error gives null.
     */
    private static String getCloudConfDomain() {
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String decryptedConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(decryptedConf);
                if (jsonObject.has("u")) {
                    JSONObject urlConfigJsonObject = jsonObject.getJSONObject("u");
                    if (urlConfigJsonObject.has("pb")) {
                        return urlConfigJsonObject.getString("pb");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }
        return null;
    }

}
