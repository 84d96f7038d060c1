/*
 * Forwards game lifecycle, account and payment events to GismSDK as a ReportChannel. init
 * configures the SDK once, and later calls each turn into one GismSDK call. Role events reach the
 * SDK only through handleRole, which routes on the role's type code. Resume, pause and logout send
 * nothing to the SDK.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.log.LogA;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;

public class GismAnalytics implements ReportChannel {



    private void launchGame(){
        Log.d("ALogManager", "ALogManager UC 启动游戏 ");
        GismSDK.onLaunchApp();
    }

    private void createRole(){
        Log.d("ALogManager", "ALogManager UC 角色创建 ");
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
    }


    /**
     * Debug mode is switched on before GismSDK.init, and only when LogA reports a debuggable
     * build.
     */
    public void init(Application application, String appId, String appName) {
        if (LogA.isDebuggable()){
            GismSDK.debug();
        }
        // The channel is read from HS_AGENT at this moment, so
        // it must be assigned before init is called.
        GismSDK.init(GismConfig.newBuilder(application)
                .appID(appId)
                .appName(appName)
                .appChannel(SdkConstant.HS_AGENT)
                .build());

        Log.d("ALogManager", "UC初始化GismSDK.init id:"+appId+" key:"+appName);

    }

    /**
     * Only logs; neither resume nor pause sends anything to GismSDK.
     */
    public void onResume(Activity activity) {
        Log.d("ALogManager", "ALogManager UC无 onResume ");
    }

    public void onPause(Activity activity) {
        Log.d("ALogManager", "ALogManager UC无 onPause ");
    }

    public void register(String account) {
        Log.d("ALogManager", "ALogManager UC 注册 ");
        // Registration is always reported as successful; account is sent as the register type.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType(account)
                .build());
    }

    public void pay(float amount) {
        Log.d("ALogManager", "ALogManager UC 支付 ");
        // Payment is always reported as successful, with the given amount.
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                                .isPaySuccess(true)
                                .payAmount(amount)
                                .build());
    }

    public void handleRole(RoleInfo role) {
        // Type code 1 reports a launch, 2 a role creation, and 3 an upgrade carrying the role's
        // level; any other value sends no event.
        switch (role.getRole_type()){
            /*进游戏*/
            case 1:
                launchGame();
                break;
            /*角色创建*/
            case 2:
                createRole();
                break;
            /*角色升级*/
            case 3:
                upgradeRole(role.getRole_level());
                break;
        }
    }

    /**
     * The level is passed through unchanged as the upgrade event's level.
     */
    private void upgradeRole(int level){
        Log.d("ALogManager", "ALogManager UC 角色升级 ");
        GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                                        .level(level)
                                        .build());
    }

    private void exitGame(){
        Log.d("ALogManager", "ALogManager UC  退出游戏");
        GismSDK.onExitApp();
    }

    public void onLogout(String account) {
    }

    /**
     * Exit is reported through exitGame as GismSDK.onExitApp.
     */
    public void onExitGame() {
        exitGame();
    }


}
