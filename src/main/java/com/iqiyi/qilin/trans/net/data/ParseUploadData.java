/*
 * Extracts one top-level value from a JSON string as text.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import org.json.JSONObject;

public class ParseUploadData {

    /**
     * Returns "" unless the converted object passes isValidJSONObject and has returnKey; for
     * example, input {"c":0} with key "c" gives "0".
     */
    public static String parseData(String input, String returnKey) throws Exception {

        String output = "";
        JSONObject jsonObject = QiLinTransUtils.StringToJSONObject(input);
        if (QiLinTransUtils.isValidJSONObject(jsonObject) && jsonObject.has(returnKey)) {

            output = jsonObject.get(returnKey).toString();
        }

        return output;
    }
}
