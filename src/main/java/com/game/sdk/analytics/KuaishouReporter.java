/*
 * Forwards game events to TurboAgent. init builds a TurboConfig and starts the agent, and page
 * resume and pause mirror the activity lifecycle. Register, pay and role reports each map onto one
 * TurboAgent call. Unlike the JSON-based reporters it passes plain values, and pay is sent as a
 * float in yuan rather than in cents. ReportManager creates it only when KS_APPID and KS_APPNAME
 * pass validation.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.log.LogA;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouReporter implements ReportChannel {

    /**
     * ReportManager passes KS_APPNAME as appName. The channel always
     * comes from SdkConstant.HS_AGENT.
     */
    public void init(Application application,String appId,String appName) {
        // Debug output is on exactly when LogA.isDebuggable is true, and the builder chain is
        // complete before TurboAgent.init receives the config.
        TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(application)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(SdkConstant.HS_AGENT)
                .setEnableDebug(LogA.isDebuggable())//打印调试信息
                .build();
        // 初始化
        TurboAgent.init(turboConfig);
        Log.d("ALogManager", "快手初始化TurboAgent.init id:" + appId + " key:" + appName);
    }


    public void onResume(Activity activity) {
        TurboAgent.onPageResume(activity);
        Log.d("ALogManager", "快手onPageResume");

    }


    public void onPause(Activity activity) {
        TurboAgent.onPagePause(activity);
        Log.d("ALogManager", "快手onPagePause");


    }

    public void reportRegister(String account) {

        // onRegister takes no arguments, so only the event itself is reported, not the account.
        TurboAgent.onRegister();
        Log.d("ALogManager", "快手注册上报");
    }

    public void reportPay(float amount) {

        //只能是元
        TurboAgent.onPay(amount);

        Log.d("ALogManager", "快手支付上报：" + amount + "元");
    }

    /**
     * Called from reportRole for role type 7.
     */
    public void reportPassKeyGameCard(){
        TurboAgent.onPassKeyGameCard();
    }

    //快手游戏 vip升级
    public static void reportVipLevelUp(int level){
        TurboAgent.onVipLevelUp(level);
    }

    /**
     * Type 1 reports app activity, 2 a created role with its name, 3 an upgrade with the level, 6
     * a VIP level-up and 7 a first checkpoint pass. Any other type sends nothing. roleInfo must
     * not be null.
     */
    public void reportRole(RoleInfo roleInfo) {
        switch (roleInfo.getRole_type()) {
            case 1://活跃事件
                TurboAgent.onAppActive();
                Log.d("ALogManager", "快手活跃事件onAppActive");
                break;
            case 2://创建角色
                TurboAgent.onGameCreateRole(roleInfo.getRole_name());
                Log.d("ALogManager", "快手创建角色：" + roleInfo.getRole_name());
                break;
            case 3://角色升级
                TurboAgent.onGameUpgradeRole(roleInfo.getRole_level());
                Log.d("ALogManager", "快手角色升级：" + roleInfo.getRole_level());
                break;
            case 6://vip升级
                reportVipLevelUp(roleInfo.getRole_vip());
                Log.d("ALogManager", "快手vip升级：" + roleInfo.getRole_vip());
                break;
            case 7:
                reportPassKeyGameCard();
                Log.d("ALogManager", "用户第一次卡点通过");
                break;
        }
    }


}
