/*
 * Fans SDK events out to up to six reporters. init reads manifest meta-data, validateConfig
 * decides which channels are configured, and each enabled channel gets a reporter that is created
 * and initialized. Every later call is forwarded, in the fixed order gdt, tt, baidu, ks, aqy, uc,
 * to each channel whose flag is set and whose reporter exists, so calls made before init do
 * nothing. The config strings and flags are static, while the reporters live on the single
 * instance from getInstance. Each method forwards to a different subset of channels.
 */
package com.game.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.domain.RoleInfo;
import com.game.sdk.log.LogA;

public class ReportManager {
    /**
     * Filled from manifest meta-data by readMetaData; validateConfig reads them and init passes
     * them to the reporters.
     */
    private static String aqyAppId = "";
    private static String ucAppName = "";
    private static String ucAppId = "";
    private static String appSecretKey = "";
    private static String userActionSetId = "";
    private static String ksAppName = "";
    private static String ksAppId = "";
    private static String ttAppId = "";
    private static String ttChannel = "";
    private static String gdtId = "";
    private static String gdtKey = "";

    /**
     * Set to true by validateConfig when a channel's values pass. Nothing sets them back to false,
     * so they stay true for the life of the process.
     */
    private static boolean  gdtEnabled = false;
    private static boolean  ttEnabled = false;
    private static boolean  ksEnabled = false;
    private static boolean  baiduEnabled = false;
    private static boolean  aqyEnabled = false;
    private static boolean  ucEnabled = false;

    /**
     * Assigned only in init and only for enabled channels; the reporter of a disabled channel
     * stays null.
     */
    private GdtReporter gdtReporter;
    private ToutiaoReporter toutiaoReporter;
    private BaiduReporter baiduReporter;
    private KuaishouReporter kuaishouReporter;
    private AiqiyiReporter aiqiyiReporter;
    private GismAnalytics ucReporter;

    private static ReportManager instance;

    private ReportManager() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Reads meta-data, then requires each channel's second value (key, channel, secret or name) to
     * differ from "null", and its id to differ from both "null" and "0". For example, GDT_ID 12345
     * with GDT_KEY present enables gdt, GDT_ID 0 logs that the id is 0 and leaves gdt off, and a
     * missing GDT_KEY skips the checks without any log.
     */
    private void validateConfig(Application context) {
        readMetaData(context);
        // Keys and secrets are masked as *** here; ids, channels and names are printed as read.
        LogA.d("getConfig GDT_ID:" + gdtId + " GDT_KEY:***" + " TT_APPID:" + ttAppId + " TT_CHANNEL:" + ttChannel + " initConfig USER_ACTION_SET_ID:" + userActionSetId + " APP_SECRET_KEY:***" + " KS_APPID:" + ksAppId + " KS_APPNAME:" + ksAppName+"AQY_APPID:"+aqyAppId+ " UC_APPID:"+ucAppId+" UC_APPNAME:"+ucAppName);

        if (!"null".equals(gdtKey)) {
            if (!"null".equals(gdtId)) {
                if (!"0".equals(gdtId)) {
                    gdtEnabled = true;
                    Log.d("ALogManager", "initConfig GDT_ID:" + gdtId + "GDT_KEY:***" + "tag:" + gdtEnabled);
                } else {
                    Log.d("ALogManager", "gdt id为0");
                }
            } else {
                Log.d("ALogManager", "gdt id为空");
            }
        }

        if (!"null".equals(ttChannel)) {
            if (!"null".equals(ttAppId)) {
                if (!"0".equals(ttAppId)) {
                    ttEnabled = true;
                    Log.d("ALogManager", "initConfig TT_APPID:" + ttAppId + " TT_CHANNEL:" + ttChannel + "tag:" + ttEnabled);
                } else {
                    Log.d("ALogManager", "tt id为0");
                }
            } else {
                Log.d("ALogManager", "tt id为空");
            }
        }

        if (!"null".equals(appSecretKey)) {
            if (!"null".equals(userActionSetId)) {
                if (!"0".equals(userActionSetId)) {
                    baiduEnabled = true;
                    Log.d("ALogManager", "initConfig USER_ACTION_SET_ID:" + userActionSetId + " APP_SECRET_KEY:***" + "tag:" + baiduEnabled);
                } else {
                    Log.d("ALogManager", "baidu id为0");
                }
            } else {
                Log.d("ALogManager", "baidu id为空");
            }
        }

        if (!"null".equals(ksAppName)) {
            if (!"null".equals(ksAppId)) {
                if (!"0".equals(ksAppId)) {
                    ksEnabled = true;
                    Log.d("ALogManager", "initConfig KS_APPID:" + ksAppId + " KS_APPNAME:" + ksAppName + "tag:" + ksEnabled);
                } else {
                    Log.d("ALogManager", "ks id为0");
                }
            } else {
                Log.d("ALogManager", "ks id为空");
            }
        }

        // aqy has no second value, so only its id is checked, and unlike the other channels a
        // missing id is still logged.
        if (!"null".equals(aqyAppId)) {
            if (!"0".equals(aqyAppId)) {
                aqyEnabled = true;
                Log.d("ALogManager", "initConfig AQY_APPID:" + aqyAppId);
            } else {
                Log.d("ALogManager", "aqy appid为0");
            }
        } else {
            Log.d("ALogManager", "aqy appid为空");
        }
        if(!"null".equals(ucAppName)){
            if(!"null".equals(ucAppId)){
                if(!"0".equals(ucAppId)){
                    ucEnabled = true;
                    Log.d("ALogManager", "initConfig UC_APPID:" + ucAppId + " UC_APPNAME:" + ucAppName);
                }else {
                    Log.d("ALogManager", "uc id为0");
                }
            }else {
                Log.d("ALogManager", "uc id为空");
            }
        }
    }

    /**
     * Each enabled channel gets a new reporter initialized with its values, and a disabled one is
     * only logged. Calling init again builds and initializes fresh reporters for every enabled
     * channel, replacing the old ones.
     */
    public void init(Application context) {
        validateConfig(context);
        if (gdtEnabled) {
            gdtReporter = new GdtReporter();
            gdtReporter.init(context, gdtId, gdtKey);
        } else {
            Log.d("ALogManager", "广点通参数不正确，不初始化");
        }

        if (ttEnabled) {
            toutiaoReporter = new ToutiaoReporter();
            toutiaoReporter.init(context, ttAppId, ttChannel);
        } else {
            Log.d("ALogManager", "头条参数不正确，不初始化");
        }

        if (baiduEnabled) {
            baiduReporter = new BaiduReporter();
            // The action-set id goes in as appId, which BaiduReporter.init parses as a long.
            baiduReporter.init(context, userActionSetId, appSecretKey);
        } else {
            Log.d("ALogManager", "百度参数不正确，不初始化");

        }

        if (ksEnabled) {
            kuaishouReporter = new KuaishouReporter();
            kuaishouReporter.init(context, ksAppId, ksAppName);
        } else {
            Log.d("ALogManager", "快手参数不正确，不初始化");
        }
        if (aqyEnabled){
            aiqiyiReporter = new AiqiyiReporter();
            // The meta-data holds no key for this channel, so an empty key is passed, and
            // AiqiyiReporter only logs it.
            aiqiyiReporter.init(context,aqyAppId,"");
        }else {
            Log.d("ALogManager", "爱奇艺参数不正确，不初始化");
        }
        if(ucEnabled){
            ucReporter = new GismAnalytics();
            ucReporter.init(context,ucAppId,ucAppName);
        }else {
            Log.d("ALogManager", "UC参数不正确，不初始化");
        }
    }

    /**
     * baidu has no pause hook and is skipped.
     */
    public void onPause(Activity activity) {
        if (gdtEnabled && gdtReporter != null) {
            gdtReporter.onPause(activity);
        }
        if (ttEnabled && toutiaoReporter != null) {
            toutiaoReporter.onPause(activity);
        }
        if (ksEnabled && kuaishouReporter != null) {
            kuaishouReporter.onPause(activity);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.onPause(activity);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.onPause(activity);
        }
    }

    /**
     * Only the uc reporter receives the exit notification.
     */
    public void onExit(){
        if(ucEnabled && ucReporter != null){
            ucReporter.onExitGame();
        }
    }

    /**
     * Only baidu receives permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (baiduEnabled && baiduReporter != null) {
            baiduReporter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * gdt, tt, ks and uc receive only the account; baidu and aqy also get roleName.
     */
    public void reportRegister(String account, String roleName) {
        if (gdtEnabled && gdtReporter != null) {
            gdtReporter.reportRegister(account);
        }
        if (ttEnabled && toutiaoReporter != null) {
            toutiaoReporter.reportRegister(account);
        }
        if (baiduEnabled && baiduReporter != null) {
            baiduReporter.reportRegister(account, roleName);
        }

        if (ksEnabled && kuaishouReporter != null) {
            kuaishouReporter.reportRegister(account);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.reportRegister(account,roleName);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.register(account);
        }
    }

    /**
     * amount is in yuan, and each channel handles it differently. gdt and aqy round to cents (6.5
     * becomes 650), tt truncates to whole yuan (6.5 becomes 6), ks passes the float in yuan, and
     * baidu only logs the cents.
     */
    public void reportPay(float amount) {
        if (gdtEnabled && gdtReporter != null) {
            gdtReporter.reportPay(amount);
        }
        if (ttEnabled && toutiaoReporter != null) {
            toutiaoReporter.reportPay(amount);
        }
        if (baiduEnabled && baiduReporter != null) {
            baiduReporter.reportPay(amount);
        }
        if (ksEnabled && kuaishouReporter != null) {
            kuaishouReporter.reportPay(amount);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.reportPay(amount);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.pay(amount);
        }
    }

    /**
     * gdt and tt receive the id as a user id, baidu and aqy send a login report instead, and ks
     * gets nothing.
     */
    public void setUserUniqueId(String account) {
        if (gdtEnabled && gdtReporter != null) {
            gdtReporter.setUserUniqueId(account);
        }
        if (ttEnabled && toutiaoReporter != null) {
            toutiaoReporter.setUserUniqueId(account);
        }
        if (baiduEnabled && baiduReporter != null) {
            baiduReporter.reportLogin(account);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.reportLogin(account);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.onLogout(account);
        }
    }



    /**
     * baidu has no resume hook; the other channels are forwarded in the fixed order.
     */
    public void onResume(Activity activity) {
        if (gdtEnabled && gdtReporter != null) {
            gdtReporter.onResume(activity);
        }
        if (ttEnabled && toutiaoReporter != null) {
            toutiaoReporter.onResume(activity);
        }
        if (ksEnabled && kuaishouReporter != null) {
            kuaishouReporter.onResume(activity);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.onResume(activity);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.onResume(activity);
        }
    }

    /**
     * Only aqy has a destroy hook.
     */
    public void onDestroy() {
        if (aqyEnabled && aiqiyiReporter != null) {
            aiqiyiReporter.onDestroy();
        }
    }

    /**
     * Role events go only to ks, aqy and uc, and each of them decides which role types it handles.
     */
    public void reportRole(RoleInfo roleInfo) {

        if (ksEnabled && kuaishouReporter != null) {
            kuaishouReporter.reportRole(roleInfo);
        }
        if(aqyEnabled && aiqiyiReporter != null){
            aiqiyiReporter.reportRole(roleInfo);
        }
        if(ucEnabled && ucReporter != null){
            ucReporter.handleRole(roleInfo);
        }
    }

    /**
     * validateConfig calls this on every init. A NameNotFoundException is only printed and leaves
     * every string at its previous value.
     */
    public void readMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data at all every key is missing. Concatenating with "" turns a missing
            // key into the string "null" and an integer 0 into "0", which are the values
            // validateConfig compares against.
            if (appInfo.metaData == null) appInfo.metaData = new Bundle();
            gdtId = appInfo.metaData.get("GDT_ID")+"";
            gdtKey = appInfo.metaData.get("GDT_KEY")+"";
            ttChannel = appInfo.metaData.get("TT_CHANNEL")+"";
            ttAppId = appInfo.metaData.get("TT_APPID")+"";
            userActionSetId = appInfo.metaData.get("USER_ACTION_SET_ID")+"";
            appSecretKey = appInfo.metaData.get("APP_SECRET_KEY")+"";
            ksAppId = appInfo.metaData.get("KS_APPID")+"";
            ksAppName = appInfo.metaData.get("KS_APPNAME")+"";
            aqyAppId = appInfo.metaData.get("AQY_APPID")+"";
            ucAppId = appInfo.metaData.get("UC_APPID")+"";
            ucAppName = appInfo.metaData.get("UC_APPNAME")+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
