/*
 * Builds the upload JSON by writing the event type and the caller's data into a given content
 * object, which is changed in place and returned.
 */
package com.iqiyi.qilin.trans.net.data;

import com.iqiyi.qilin.trans.TransParam;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class GenerateUploadData {

    /**
     * Puts transType under "e" only when it is a valid string, then merges data; exceptions from
     * the JSON or encoding calls reach the caller.
     */
    public static JSONObject generateData(String transType, JSONObject data, JSONObject httpContentObject) throws Exception {

        if (QiLinTransUtils.isValidStr(transType)) {

            httpContentObject.put("e", transType);
        }

        return combinationData(httpContentObject, data);
    }

    /**
     * Keys naming a member of TransParam are stored as "u_" plus the key, with a URL-encoded
     * string value; other keys go into extra, which is stored URL-encoded under "u_extra" when
     * isValidJSONObject accepts it. For example, a known key "a" with value "x y" becomes
     * "u_a":"x+y".
     */
    private static JSONObject combinationData(JSONObject httpContentObject, JSONObject data) throws Exception {

        String content;
        JSONObject extra;
        if (QiLinTransUtils.isValidJSONObject(data)) {

            Iterator<String> keys = data.keys();
            extra = new JSONObject();
            while (keys.hasNext()) {

                String key = keys.next();
                if (!QiLinTransUtils.classHasMember(key, new TransParam())) {

                    extra.put(key, data.get(key).toString());
                    continue;
                }

                content = data.get(key).toString();
                key = "u_" + key;
                httpContentObject.put(key, URLEncoder.encode(content, "utf-8"));
            }

            if (QiLinTransUtils.isValidJSONObject(extra)) {

                httpContentObject.put("u_extra", URLEncoder.encode(extra.toString(), "utf-8"));
            }

            // "p" is dropped only when data was valid; otherwise the object comes back unchanged
            // apart from "e".
            httpContentObject.remove("p");
        }

        return httpContentObject;
    }
}
