/*
 * Stand-in for ByteDance's Hume channel SDK (not served by any registry), which reads the channel
 * written into the installed APK. Here the installed APK's channel is the one DeviceStore holds
 * (a run may fill it); empty when none.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import standin.DeviceStore;

public class HumeSDK {
    public static String getChannel(Context context) {
        String channel = DeviceStore.getApkChannel();
        return channel == null ? "" : channel;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
