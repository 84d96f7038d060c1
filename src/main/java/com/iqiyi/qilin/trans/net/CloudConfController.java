/*
 * Builds the GET URL for fetching cloud configuration. cloudConfUrl takes one timestamp and has
 * generateRequestParams collect app, device and session fields into a map, recording a fresh
 * request id on the shared CloudConfGlobal as it goes. It joins the non-empty pairs into a query
 * string and hands that to generateEncryptRequestUrl, which picks the host and appends a few plain
 * parameters plus the query encrypted into "e". The single timestamp feeds the request id, the
 * plain "rid" hash and "ts", so they agree with each other.
 */
package com.iqiyi.qilin.trans.net;

import android.content.Context;
import android.os.Build;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.net.internal.EncryptUrl;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.utils.AppInfo;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CloudConfController {

    /**
     * Entries whose value fails isValidStr are dropped, so the empty imei and oaid placeholders
     * never reach the query. HashMap order is unspecified, so pair order can vary; isFirst keeps
     * the '&' off the first kept pair only. Returns null if encrypting the query fails.
     */
    public static String cloudConfUrl(final Context context, CloudConfGlobal cloudConfGlobal) {
        long curTime = System.currentTimeMillis();
        Map<String, String> params = generateRequestParams(context, cloudConfGlobal, curTime);
        StringBuilder buffer = new StringBuilder();
        boolean isFirst = true;
        for (String key : params.keySet()) {
            if (QiLinTransUtils.isValidStr(params.get(key))) {
                if (isFirst) {
                    buffer.append(key + "=" + params.get(key));
                } else {
                    buffer.append("&" + key + "=" + params.get(key));
                }
                isFirst = false;
            }
        }
        return generateEncryptRequestUrl(buffer.toString(), cloudConfGlobal, curTime);
    }

    /**
     * requestId is the md5 of the start id, timestamp and a random number from 0 to 9999,
     * concatenated as text: start id S, curTime 1700 and number 42 hash "S170042". It is stored on
     * cloudConfGlobal, where CloudConfGetClient later reads it for its ping backs.
     */
    private static Map<String, String> generateRequestParams(Context context, CloudConfGlobal cloudConfGlobal, long curTime) {
        int number = new Random().nextInt(10000);
        String requestId = QiLinTransUtils.md5(QiLinTransGlobal.getGenerateStartId() + curTime + number);
        cloudConfGlobal.setRequestId(requestId);
        Map<String, String> map = new HashMap<>();
        map.put("a", QiLinTransGlobal.getAppId());
        map.put("rid", requestId);
        map.put("ost", "a");
        map.put("sid", QiLinTransGlobal.getGenerateStartId());
        map.put("aid", DeviceInfo.getAndroidId(context));
        map.put("pn", AppInfo.getPackageName(context));
        // The IMEI is sent only as its md5 hash; when absent an empty value is stored, which
        // cloudConfUrl then drops.
        if (QiLinTransUtils.isValidStr(DeviceInfo.getImei(context))) {
            map.put("imei", QiLinTransUtils.md5(DeviceInfo.getImei(context)));
        } else {
            map.put("imei", "");
        }
        if (QiLinTransUtils.isValidStr(QiLinTransGlobal.getChannelId())) {
            map.put("cid", QiLinTransGlobal.getChannelId());
        }
        if (QiLinTransUtils.isValidStr(QiLinTransGlobal.getOAID())) {
            map.put("oaid", QiLinTransGlobal.getOAID());
        } else {
            map.put("oaid", "");
        }
        map.put("mac", DeviceInfo.getMacAddress(context));
        map.put("osv", Build.VERSION.RELEASE);
        map.put("sv", "1.0.5");
        // If encoding throws, "an" is left out rather than failing the whole request.
        try {
            String appName = URLEncoder.encode(AppInfo.getAppName(context), "utf-8");
            map.put("an", appName);
        } catch (Exception e) {
            Logger.e("url encoder encode app name error", e);
        }
        map.put("av", AppInfo.getVersionName(context));
        // Zero or negative version codes leave "ac" out.
        if (AppInfo.getVersionCode(context) > 0) {
            map.put("ac", String.valueOf(AppInfo.getVersionCode(context)));
        }
        map.put("m", DeviceInfo.getSystemModel());
        map.put("net", DeviceInfo.getAPNType(context));
        map.put("devid", SharedPreferenceManager.getInstance().getSessionId());
        map.put("cpc", SharedPreferenceManager.getInstance().getCloudConfPenetrate());
        map.put("ts", String.valueOf(curTime));
        map.put("ecv", "1");
        return map;
    }

    /**
     * Host precedence, lowest to highest: the StaticConstants domain, the "cc" URL from stored
     * cloud constants, then the config URL already on cloudConfGlobal. A "?" is added if missing
     * so the plain pairs can follow directly.
     */
    private static String generateEncryptRequestUrl(String query, CloudConfGlobal cloudConfGlobal, long curTime) {
        String url = StaticConstants.CLOUD_SERVER_DOMAIN;
        String cloudConfUrl = getCloudConfDomain();
        if (QiLinTransUtils.isValidStr(cloudConfUrl)) {
            url = cloudConfUrl;
        }
        if (QiLinTransUtils.isValidStr(cloudConfGlobal.getCloudConfig())) {
            url = cloudConfGlobal.getCloudConfig();
        }

        if (!url.endsWith("?")) {
            url = url + "?";
        }
        // These pairs sit outside the encryption. The "rid" here hashes start id plus timestamp
        // only, without the random number, so it differs from the request id inside the encrypted
        // query.
        String startId = QiLinTransGlobal.getGenerateStartId();
        url = url + "sid=" + startId +
                QiLinTransUtils.combinationUrl("rid", QiLinTransUtils.md5(QiLinTransGlobal.getGenerateStartId() + curTime)) +
                QiLinTransUtils.combinationUrl("ost", "a") +
                QiLinTransUtils.combinationUrl("sv", "1.0.5") +
                QiLinTransUtils.combinationUrl("ts", String.valueOf(curTime)) +
                QiLinTransUtils.combinationUrl("ecv", "1");
        try {
            // The key is the last 20 characters of the start id; a start id that is null or
            // shorter than 20 characters throws here, and the method returns null instead of a
            // URL.
            url += QiLinTransUtils.combinationUrl("e", EncryptUrl.EncryptData(query, startId.substring(startId.length() - 20)));
        } catch (Exception e) {
            Logger.e("cloud get url encrypt error");
            return null;
        }
        return url;
    }

    /**
     * Decrypts the stored cloud constants with the app id and returns the string at u.cc. An empty
     * store, a missing key, or any decryption or JSON error yields null, so the caller keeps its
     * fallback host.
     */
    private static String getCloudConfDomain() {
        try {
            String cloudConfConstants = SharedPreferenceManager.getInstance().getCloudConfConstants();
            if (QiLinTransUtils.isValidStr(cloudConfConstants)) {
                String decryptedConf = EncryptCloudConf.DecryptData(cloudConfConstants, QiLinTransGlobal.getAppId());
                JSONObject jsonObject = new JSONObject(decryptedConf);
                if (jsonObject.has("u")) {
                    JSONObject urlConfigJsonObject = jsonObject.getJSONObject("u");
                    if (urlConfigJsonObject.has("cc")) {
                        return urlConfigJsonObject.getString("cc");
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("get shared preference url error");
        }
        return null;
    }
}
