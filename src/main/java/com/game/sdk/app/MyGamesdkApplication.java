/*
 * Application entry that, once per process, chooses the distribution channel into
 * SdkConstant.HS_AGENT and then starts ReportManager. If the manifest meta-data flag
 * TT_CHANNEL_TAG is true, the channel comes from HumeSDK; otherwise it comes from HuoAUtil's
 * meta-data reading. The channel is always assigned before ReportManager.init runs.
 */
package com.game.sdk.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.game.sdk.SdkConstant;
import com.game.sdk.analytics.ReportManager;
import com.game.sdk.SdkInfo;
import com.game.sdk.util.HuoAUtil;

public class MyGamesdkApplication extends Application {
    // 防止重复初始化调用
    private static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is static, so it lasts for the process; a second onCreate in the same process
        // only logs.
        if (!initialized) {
            initialized = true;
            if (loadChannelTag(this)){
                SdkConstant.HS_AGENT = HumeSDK.getChannel(this);
                Log.d("ADManager", "HumeSDK版本号：" + HumeSDK.getVersion() + "渠道：" + SdkConstant.HS_AGENT);
            }else {
                SdkConstant.HS_AGENT = HuoAUtil.getChannelFromMeta(this);
            }
            Log.d("ADManager", "Game sdk版本号：" + SdkInfo.VERSION + "渠道：" + SdkConstant.HS_AGENT);
            ReportManager.getInstance().init(this);
        }else{
            Log.d("ADManager", "已经初始化了，不再重复初始化");
        }
    }


    /**
     * Copies the boolean meta-data TT_CHANNEL_TAG into SdkConstant.TT_CHANNEL_TAG and returns that
     * field. A missing key reads as false. If the lookup throws, the field keeps whatever value it
     * had before.
     */
    public boolean loadChannelTag(Context context) {
        try {
            ApplicationInfo applicationInfo;
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            SdkConstant.TT_CHANNEL_TAG = applicationInfo.metaData.getBoolean("TT_CHANNEL_TAG");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 读取失败时保留原有的渠道标记
        }
        return SdkConstant.TT_CHANNEL_TAG;
    }
}
