/*
 * Sends attribution events to GDTAction. init registers the app with its id and key, every
 * activity resume logs START_APP, registration logs REGISTER with the account as a JSON value, and
 * purchases go through ActionUtils.onPurchase in cents. ReportManager creates it when GDT_ID and
 * GDT_KEY pass validation.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.sdk.log.LogA;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtReporter implements ReportChannel {

    public void init(final Application application,String gdtId,String gdtKey) {
        // 初始化操作，需要开发者提供在广点通广告主站平台注册的appKey和SecretKey

        GDTAction.init(application, gdtId, gdtKey);
    }


    public void onResume(Activity activity) {

        Log.d("ALogManager", "ALogManager 广点通onResume ActionType.START_APP");
        // Logged on every resume, not only the first launch, because ReportManager.onResume
        // forwards each activity resume.
        GDTAction.logAction("START_APP");

    }


    /**
     * Only logs; nothing is sent on pause.
     */
    public void onPause(Activity activity) {

        Log.d("ALogManager", "ALogManager 广点通无上报onPause");

    }

    public void reportRegister(String account) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", account);

            // Only a JSONException from put is caught; the account is the single value in the
            // payload.
            GDTAction.logAction("REGISTER", jsonObject);

        } catch (JSONException e) {

            e.printStackTrace();

        }
    }


    public void setUserUniqueId(String userid) {
        GDTAction.setUserUniqueId(userid);

    }

    public void reportPay(float amount) {

        // Rounds to whole cents, so 6.5 becomes 650 and 2.35 becomes 235.
        int cents = Math.round(amount * 100);
        LogA.e("支付成功" + cents);
        Log.d("ADManager", "支付成功查询订单成功 金额为：" + cents + "分");

        // Only the cents value varies; every other argument is the same literal on each purchase.
        ActionUtils.onPurchase("", "", "", 1, "alipay", "CNY", cents, true);

    }

}
