/*
 * Builds JSON payloads for register and login and logs pay amounts in cents. Any JSONException is
 * printed and logged under the ALogManager tag. ReportManager creates it when USER_ACTION_SET_ID
 * and APP_SECRET_KEY pass validation, then forwards register, pay, login and permission results to
 * it.
 */
package com.game.sdk.analytics;

import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduReporter implements ReportChannel {

    public void init(Application application,String appId,String appKey) {
        // Long.parseLong throws NumberFormatException for an id that is not a decimal long, and
        // nothing here catches it, so the exception leaves ReportManager.init before the later
        // channels are set up.
        Long actionSetId = Long.parseLong(appId);
    }

    public void reportRegister(String account, String roleName) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value",account);
            jsonObject.put("name",roleName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ALogManager","百度注册上报失败"+e.getMessage().toString());
        }
    }

    public void reportPay(float amount) {
        JSONObject jsonObject = new JSONObject();
        // Rounded to whole cents, so 6.5 yuan is logged as 650.
        int cents = Math.round(amount * 100);
        Log.e("ALogManager","百度支付上报成功金额："+cents+"分");
    }

    public void reportLogin(String account) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("value","login");
            jsonObject.put("name",account);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ALogManager","百度登录上报失败"+e.getMessage().toString());
        }
    }

    /**
     * Empty; ReportManager calls it only when this channel is enabled.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
