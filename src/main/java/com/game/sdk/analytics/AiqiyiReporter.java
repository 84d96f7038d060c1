/*
 * Reports game events through the QiLinTrans library. init sets the log level and starts the
 * library, resume and destroy are forwarded to it, and each report method builds a JSONObject and
 * uploads it under a fixed event name: register, purchase, login, create_role or upgrade.
 * ReportManager creates an instance only when validateConfig enables aqy, and only then forwards
 * calls to it. Each upload has its own try block, so a failed put or upload only prints a stack
 * trace and never reaches the caller.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.sdk.domain.RoleInfo;
import com.game.sdk.log.LogA;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;

import org.json.JSONObject;

public class AiqiyiReporter implements ReportChannel{
    public void init(Application application, String appId,String appKey) {
        // The log level follows LogA.isDebuggable: LOG_DEBUG in debuggable builds and LOG_NONE
        // otherwise.
        QiLinTrans.setDebug(LogA.isDebuggable()? TransParam.LogLevel.LOG_DEBUG: TransParam.LogLevel.LOG_NONE, false,"");
        //初始化
        QiLinTrans.init(application,appId);

        // ReportManager passes an empty key for this channel, so the key shown here is empty in
        // that path.
        Log.d("ALogManager", "爱奇艺 初始化QiLinTrans.init id:" + appId+ " key:" + appKey);
    }

    /**
     * Only logs; no QiLinTrans call is made on pause.
     */
    public void onPause(Activity activity) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报无 onPause");
    }

    public void onResume(Activity activity) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报 onResume");
        QiLinTrans.onResume();

    }

    public void reportRegister(String account, String roleName) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报注册");
        //注册接口-register
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("value", account);
            eventData.put("account", roleName);
            QiLinTrans.uploadTrans("register", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts yuan to whole cents, rounded, so 6.5 becomes 650 and 2.35 becomes 235.
     */
    public void reportPay(float amount) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报支付");
        int cents = Math.round(amount * 100);
        LogA.e("支付成功" + cents);
        Log.d("ADManager", "支付成功查询订单成功 金额为：" + cents + "分");
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("money", cents);//单位：分
            // The purchase event carries one field, the rounded amount in cents computed above.
            QiLinTrans.uploadTrans("purchase", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportLogin(String account) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报登录");
        //登陆接口-login
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("account", account);//游戏账号
            QiLinTrans.uploadTrans("login", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * ReportManager.onDestroy forwards only to this reporter, since no other channel has a destroy
     * hook.
     */
    public  void  onDestroy(){
        Log.d("ALogManager", "ALogManager 爱奇艺上报 onDestroy");
        QiLinTrans.onDestroy();
    }

    /**
     * Role type 2 uploads create_role with the role name and type 3 uploads upgrade with the
     * level; every other type falls through the switch and sends nothing. roleInfo is dereferenced
     * directly, so it must not be null.
     */
    public void reportRole(RoleInfo roleInfo) {
        switch (roleInfo.getRole_type()) {
            case 2://创建角色
                reportCreateRole(roleInfo.getRole_name());
                break;
            case 3://升级
                reportUpgrade(roleInfo.getRole_level());
                break;
        }
    }

    //创建角色
    private void reportCreateRole(String roleName) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报角色创建");
        //游戏创角事件approle- create
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("role_name", roleName);
            QiLinTrans.uploadTrans("create_role", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //角色升级
    private void reportUpgrade(int roleLevel) {
        Log.d("ALogManager", "ALogManager 爱奇艺上报角色升级");
        //游戏升级事件approle- upgrade
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("role_level", roleLevel);
            QiLinTrans.uploadTrans("upgrade", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
