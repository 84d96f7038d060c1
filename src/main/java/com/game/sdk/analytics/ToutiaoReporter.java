/*
 * Wraps the AppLog library. init builds an InitConfig from the app id and channel, applies its
 * options and starts AppLog. Lifecycle and user-id calls then forward straight to AppLog, while
 * register and purchase events go through GameReportHelper. ReportManager creates it when TT_APPID
 * and TT_CHANNEL pass validation.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.game.sdk.log.LogA;

public class ToutiaoReporter implements ReportChannel {

    public void init(Application application,String appId,String channel) {

        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        // The logger is attached only in debuggable builds, and it prints only the tag, never the
        // throwable.
        if(LogA.isDebuggable()){
            config.setLogger(new ILogger() {
                @Override
                public void log(String tag, Throwable throwable) {
                    LogA.e("头条sdk开启："+tag);

                }
            });
        }

        //ABTest
        config.setAbEnable(true);
        config.setAutoStart(true);
        //自动采集Play页面
        config.setEnablePlay(true);

        AppLog.init(application, config);

        Log.d("ALogManager", "头条初始化AppLog.init id:" + appId+ " key:" + channel);
    }

    public void onResume(Activity activity) {
        AppLog.onResume(activity);
        Log.d("ALogManager", "ALogManager 头条上报onResume");

    }

    /**
     * ReportManager.setUserUniqueId calls this with the account.
     */
    public void setUserUniqueId(String userId){
        Log.d("ALogManager", "头条设置用户软id");
        AppLog.setUserUniqueID(userId);
    }

    public void onPause(Activity activity) {
        AppLog.onPause(activity);
        Log.d("ALogManager", "ALogManager 头条上报onPause");
    }

    public void reportRegister(String account) {

        //上报注册事件
        Log.d("ALogManager","头条注册上报："+account);
        GameReportHelper.onEventRegister(account,true);

    }

    public void reportPay(float amount) {
        //上报支付事件
        Log.d("ALogManager","头条支付上报支付金额："+amount+"元");
        // The (int) cast truncates toward zero, so 6.5 yuan is reported as 6 and 0.99 as 0; every
        // other argument is the same literal on each purchase.
        GameReportHelper.onEventPurchase("", "", "", 1, "alipay", "¥", true, (int) amount);
    }

}
