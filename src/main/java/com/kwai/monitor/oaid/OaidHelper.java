/*
 * Looks up the device OAID on a background thread, picks a provider by manufacturer, caches the
 * result in a static field and passes it to one registered listener. registerOAIDListener calls
 * back at once when a value is cached; otherwise it starts a lookup. getOAID2 never waits: it
 * returns whatever is cached, possibly empty, and starts a lookup when the cache is empty.
 * requestOAID is synchronized and guarded by the requesting flag, so at most one lookup thread
 * runs at a time.
 */
package com.kwai.monitor.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.oaid.provider.AsusOaidProvider;
import com.kwai.monitor.oaid.provider.HuaweiOaidProvider;
import com.kwai.monitor.oaid.provider.LenovoOaidProvider;
import com.kwai.monitor.oaid.provider.MeizuOaidProvider;
import com.kwai.monitor.oaid.provider.NubiaOaidProvider;
import com.kwai.monitor.oaid.provider.OppoOaidProvider;
import com.kwai.monitor.oaid.provider.SamsungOaidProvider;
import com.kwai.monitor.oaid.provider.VivoOaidProvider;
import com.kwai.monitor.oaid.provider.XiaomiOaidProvider;
import com.kwai.monitor.oaid.provider.ZteOaidProvider;
import com.kwai.monitor.util.MonitorLog;

/**
 * 获取OAID的方法：按设备厂商选择对应的实现，并通知已注册的监听器
 */
public class OaidHelper {

    /**
     * Empty means not found yet. Every check uses TextUtils.isEmpty, so a null from a provider
     * also counts as not found and lets a later request retry.
     */
    private static volatile String oaid = "";
    /**
     * Single slot: a new registration replaces the previous listener. The lookup thread reads this
     * field only when it finishes.
     */
    private static OAIDListener listener;
    private static volatile boolean requesting = false;

    /**
     * A listener registered while a lookup is already running is still called, because the running
     * thread reads this field when it notifies.
     */
    public static void registerOAIDListener(Context context, OAIDListener oaidListener) {
        listener = oaidListener;
        if (!TextUtils.isEmpty(oaid)) {
            notifyListener();
        } else {
            requestOAID(context);
        }
    }

    public static void unRegisterOAIDListener(){
        listener = null;
    }

    /**
     * The first call usually returns "" and starts the lookup. Later calls get the value once the
     * worker thread has stored it.
     */
    public static String getOAID2(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            requestOAID(context);
        }
        return oaid;
    }

    public static synchronized void requestOAID(Context context) {
        // Only one lookup runs at a time; a call made while one is in flight is dropped, not
        // queued. The flag is set only once a lookup thread starts.
        if (requesting) {
            return;
        }
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        // A null context does nothing and leaves requesting false, so a later call with a context
        // can still start a lookup.
        if (context == null) {
            return;
        }
        requesting = true;
        // Only the application context is captured, so the worker thread does not hold on to the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                // Locale.ROOT keeps the uppercasing independent of the device locale; for example,
                // "Xiaomi" always becomes "XIAOMI".
                String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
                switch (manufacturer) {
                    case "HUAWEI":
                        oaid = new HuaweiOaidProvider(appContext).getOAID();
                        break;
                    case "XIAOMI":
                    case "BLACKSHARK":
                        oaid = new XiaomiOaidProvider(appContext).getOAID();
                        break;
                    case "OPPO":
                    case "ONEPLUS":
                        oaid = new OppoOaidProvider(appContext).getOAID();
                        break;
                    case "VIVO":
                        oaid = new VivoOaidProvider(appContext).getOAID();
                        break;
                    case "LENOVO":
                    case "MOTOLORA":
                        oaid = new LenovoOaidProvider(appContext).getOAID();
                        break;
                    case "MEIZU":
                        oaid = new MeizuOaidProvider(appContext).getOAID();
                        break;
                    case "NUBIA":
                        oaid = new NubiaOaidProvider(appContext).getOAID();
                        break;
                    case "SAMSUNG":
                        oaid = new SamsungOaidProvider(appContext).getOAID();
                        break;
                    case "ASUS":
                        oaid = new AsusOaidProvider(appContext).getOAID();
                        break;
                    case "ZTE":
                    case "FERRMEOS":
                    case "SSUI":
                        oaid = new ZteOaidProvider(appContext).getOAID();
                        break;
                    // If neither check below matches, oaid stays as it was (empty), and the
                    // listener is still called with that value.
                    default:
                        // FreemeOS and SSUI systems share the ZTE provider
                        if (isFreemeOs() || isSsui()) {
                            oaid = new ZteOaidProvider(appContext).getOAID();
                        }
                        break;
                }
                MonitorLog.log("OAIDHelper", "time:" + (System.currentTimeMillis() - time));
                MonitorLog.log("OAIDHelper", "manufacturer:" + manufacturer + "--OAID:" + oaid);
                // The listener runs on this worker thread, before requesting is cleared. A
                // requestOAID made from inside the callback therefore returns early.
                notifyListener();
                requesting = false;
            }
        }).start();
    }

    /**
     * The value passed to the listener may be empty when no provider matched the device.
     */
    private static void notifyListener() {
        if (listener != null) {
            listener.OnOAIDValid(oaid);
        }
    }

    /**
     * The label is matched case-insensitively, so "FreemeOS" and "FREEMEOS" both count.
     */
    private static boolean isFreemeOs() {
        String value = getProperty("ro.build.freeme.label");
        if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase("FREEMEOS")) {
            return true;
        }
        return false;
    }

    /**
     * Any non-empty value other than "unknown" counts. "unknown" is also the default that
     * getProperty asks for when the key is unset.
     */
    private static boolean isSsui() {
        String value = getProperty("ro.ssui.product");
        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("unknown")) {
            return true;
        }
        return false;
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) through reflection, so the
     * receiver passed to invoke is ignored. Any reflection failure returns null, which callers
     * treat the same as an absent property.
     */
    @SuppressLint("PrivateApi")
    private static String getProperty(String key) {
        if (key == null) {
            return null;
        }
        String value = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            value = (String) method.invoke(clazz, new Object[]{key, "unknown"});
        } catch (Exception e) {
        }
        return value;
    }
}
