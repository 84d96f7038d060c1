/*
 * Applies a cloud configuration response: known JSON keys are copied into a CloudConfGlobal, three
 * pass-through strings are persisted in SharedPreferenceManager, and a "d" value above zero
 * switches on debug logging. parseData handles the top-level keys and then calls parseUrlConfig
 * for the nested "u" object of endpoint URLs.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;

import org.json.JSONObject;

public class ParseCloudConf {

    /**
     * An invalid input string returns with no changes. "c" and "m" are required, so a response
     * lacking either throws from the JSON getters before the optional keys are read. Every other
     * key is optional and, when absent, leaves the earlier value in baseCloudConfGlobal.
     */
    public void parseData(String input, CloudConfGlobal baseCloudConfGlobal) throws Exception {

        if (!QiLinTransUtils.isValidStr(input)) {

            return;
        }

        JSONObject jsonObject = new JSONObject(input);
        baseCloudConfGlobal.setCode(jsonObject.getInt("c"));
        baseCloudConfGlobal.setMsg(jsonObject.getString("m"));
        if (jsonObject.has("d")) {

            // The raw "d" value is stored even when it is 0 or negative; only a positive value
            // enables debug logging, and a non-positive one does not turn it off here.
            baseCloudConfGlobal.setDebugMode(jsonObject.getInt("d"));

            if (jsonObject.getInt("d") > 0) {
                QiLinTransHelper.getInstance().setDebug(TransParam.LogLevel.LOG_DEBUG, true, "", true);
            }
        }

        if (jsonObject.has("mls")) {

            baseCloudConfGlobal.setMaxLogSize(jsonObject.getInt("mls"));
        }
        if (jsonObject.has("sv")) {

            baseCloudConfGlobal.setSdkVersion(jsonObject.getString("sv"));
        }
        if (jsonObject.has("us")) {

            baseCloudConfGlobal.setUploadSwitch(jsonObject.getInt("us"));
        }
        if (jsonObject.has("ps")) {

            baseCloudConfGlobal.setPingBackSwitch(jsonObject.getInt("ps"));
        }
        if (jsonObject.has("ebl")) {

            baseCloudConfGlobal.setEventBlockList(jsonObject.getJSONArray("ebl"));
        }
        if (jsonObject.has("hbi")) {

            baseCloudConfGlobal.setHeartbeatInterval(jsonObject.getInt("hbi"));
        }
        if (jsonObject.has("mbi")) {

            baseCloudConfGlobal.setMinHeartbeatInterval(jsonObject.getInt("mbi"));
        }
        if (jsonObject.has("uli")) {

            baseCloudConfGlobal.setUploadMinInterval(jsonObject.getInt("uli"));
        }
        if (jsonObject.has("cpp")) {

            // These three values go to persistent storage rather than into baseCloudConfGlobal.
            SharedPreferenceManager.getInstance().setPingBackPenetrate(jsonObject.getString("cpp"));
        }
        if (jsonObject.has("edp")) {

            SharedPreferenceManager.getInstance().setUploadPenetrate(jsonObject.getString("edp"));
        }
        if (jsonObject.has("cpc")) {

            SharedPreferenceManager.getInstance().setCloudConfPenetrate(jsonObject.getString("cpc"));
        }
        parseUrlConfig(jsonObject, baseCloudConfGlobal);
    }

    /**
     * Copies each of the four endpoint strings present in the nested "u" object; a "u" value that
     * is not a JSON object makes getJSONObject throw.
     */
    private void parseUrlConfig(JSONObject jsonObject, CloudConfGlobal baseCloudConfGlobal) throws Exception {

        if (jsonObject.has("u")) {

            JSONObject urlConfigJsonObject = jsonObject.getJSONObject("u");
            if (urlConfigJsonObject.has("cc")) {

                baseCloudConfGlobal.setCloudConfig(urlConfigJsonObject.getString("cc"));
            }
            if (urlConfigJsonObject.has("ul")) {

                baseCloudConfGlobal.setUpload(urlConfigJsonObject.getString("ul"));
            }
            if (urlConfigJsonObject.has("pb")) {

                baseCloudConfGlobal.setPingBack(urlConfigJsonObject.getString("pb"));
            }
            if (urlConfigJsonObject.has("lu")) {

                baseCloudConfGlobal.setLogUpload(urlConfigJsonObject.getString("lu"));
            }
        }
    }
}
