/*
 * Builds one ping-back record and hands it to QiLinTransPingBackManager for upload. Each call
 * re-parses the shared static context string from QiLinTransGlobal and takes the first entry of
 * its "trans" array, or creates one. It adds type tags, identifiers, a timestamp and optional
 * error, event and pass-through fields, then uploads the whole context to the global ping-back
 * URL. Because the context is parsed fresh every time, fields added for one call never reach the
 * stored string or the next call.
 */
package com.iqiyi.qilin.trans.provider;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.PingBackTransType;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.upload.QiLinTransPingBackManager;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class QiLinPingBackHelper {

    private static volatile QiLinPingBackHelper qiLinPingBackHelperInstance = null;

    /**
     * Lazy singleton with double-checked locking; the volatile field makes the instance built
     * inside the lock visible to threads that read it without locking.
     */
    public static QiLinPingBackHelper getInstance() {
        if (qiLinPingBackHelperInstance == null) {
            synchronized (QiLinPingBackHelper.class) {
                if (qiLinPingBackHelperInstance == null) {
                    qiLinPingBackHelperInstance = new QiLinPingBackHelper();
                }
            }
        }

        return qiLinPingBackHelperInstance;
    }

    /**
     * Synchronized, so concurrent callers build and send their payloads one at a time. Returns
     * true once the payload is handed to the upload manager without an exception. Returns false on
     * any exception, including an unparsable static context string; it does not report whether the
     * upload itself succeeded.
     */
    public synchronized boolean uploadPingBack(PingBackTransType pingbackTransType, String responseCode,
                                               String errorMessage, String customInfo, String event, String requestId, String startId) {
        try {
            long currentTime = QiLinTransUtils.getCurTime();
            String url = QiLinTransGlobal.getPingBackStaticUrl();
            JSONObject pingBackStaticContext = new JSONObject(QiLinTransGlobal.getPingBackStaticContext());
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            if (QiLinTransUtils.isValidJSONObject(pingBackStaticContext)) {
                if (pingBackStaticContext.has("trans")) {
                    // The fields put below change the first element of "trans" in place. They
                    // reach the upload because that element lives inside pingBackStaticContext.
                    jsonArray = pingBackStaticContext.getJSONArray("trans");
                    jsonObject = jsonArray.getJSONObject(0);
                }

            } else {
                // A context that fails the validity check is replaced by an empty object, so the
                // record ends up as the only element of a new "trans" array.
                pingBackStaticContext = new JSONObject();
            }
            // Without a "trans" array, the fields go into a new one holding jsonObject.
            if (!pingBackStaticContext.has("trans")) {
                pingBackStaticContext.put("trans", jsonArray.put(jsonObject));
            }

            // Dispatches on the enum's declaration position, not its name. Position 1 tags the
            // record "cc"; position 2 tags it "ev" and adds the event and custom info; any other
            // type gets no "t" tag. Reordering PingBackTransType changes which tag is sent.
            switch (pingbackTransType.ordinal()) {
                case 1:
                    JSONArray cloudConfTypeArray = new JSONArray("[]");
                    cloudConfTypeArray.put("cc");
                    jsonObject.put("t", cloudConfTypeArray);
                    break;

                case 2:
                    JSONArray eventTypeArray = new JSONArray("[]");
                    eventTypeArray.put("ev");
                    jsonObject.put("t", eventTypeArray);

                    if (QiLinTransUtils.isValidStr(event)) {
                        jsonObject.put("ev", event);
                    }

                    if (QiLinTransUtils.isValidStr(customInfo)) {
                        // Free-text values (x here, cpp and em below) are URL-encoded as UTF-8, so
                        // spaces become "+" and non-ASCII characters become %XX sequences.
                        jsonObject.put("x", URLEncoder.encode(customInfo, "utf-8"));
                    }

                    break;

                default:
                    break;
            }

            String pingBackPenetrate = SharedPreferenceManager.getInstance().getPingBackPenetrate();
            if (QiLinTransUtils.isValidStr(pingBackPenetrate)) {
                jsonObject.put("cpp", URLEncoder.encode(pingBackPenetrate, "utf-8"));
            }

            // rid and sid are put even when they are not valid strings; with org.json, putting a
            // null value removes the key instead of storing it.
            jsonObject.put("rt", String.valueOf(currentTime));
            jsonObject.put("rid", requestId);
            jsonObject.put("sid",startId);

            if (QiLinTransUtils.isValidStr(responseCode)) {
                jsonObject.put("ec", responseCode);
            }

            if (QiLinTransUtils.isValidStr(errorMessage)) {
                jsonObject.put("em", URLEncoder.encode(errorMessage, "utf-8"));
            }

            QiLinTransPingBackManager.getInstance().uploadPingBack(url, pingBackStaticContext);
            return true;
        } catch (Exception e) {
            Logger.e("ping back uploadTrans error", e);
        }

        return false;
    }
}
