/*
 * Gathers device identifiers and the current network type for the SDK's reports. The IMEI, Android
 * id, MAC address and advertising id are kept in static fields, most with an isReq flag that stops
 * later lookups once one completes; unlike AppInfo, these methods are not synchronized. The IMEI
 * needs READ_PHONE_STATE. The MAC comes from WifiManager below Android M and from the wlan0
 * interface from M on. The advertising id is fetched on a new thread, so the caller gets whatever
 * is cached at that moment. getAPNType turns the active connection into the SDK's own string
 * codes.
 */
package com.iqiyi.qilin.trans.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.iqiyi.qilin.trans.common.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class DeviceInfo {

    /**
     * Has no request flag: while it is empty and the permission is granted, every call asks
     * TelephonyManager again.
     */
    private static String imei = "";

    /**
     * get imei
     *
     * @param context sdk context
     * @return imei
     */
    public static String getImei(Context context) {
        try {
            // Without READ_PHONE_STATE the lookup is skipped and "" is returned, and the lookup is
            // tried again on a later call once the permission is granted.
            if ("".equals(imei) && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return imei;
                }
                // If getDeviceId returns null, imei becomes null. The empty check above then fails
                // on later calls, so null is returned from then on.
                imei = telephonyManager.getDeviceId();
                Logger.d("get imei success");
            }
        } catch (Exception e) {
            Logger.e("get imei failed");
        }
        return imei;
    }


    private static boolean writePermission = false;
    private static boolean isReqWritePermission = false;

    /**
     * get write permission
     *
     * @param context sdk context
     */
    public static boolean getWritePermission(Context context) {
        try {
            // The permission is checked only on the first call that does not throw.
            // isReqWritePermission is set whatever the result, so a permission granted later is not
            // seen.
            if (!writePermission && !isReqWritePermission && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                writePermission = true;
            }
            isReqWritePermission = true;
        } catch (Exception e) {
            Logger.e("get write permission failed");
        }
        return writePermission;
    }

    private static String androidId = "";
    private static boolean isReqAndroidId = false;

    /**
     * get android id
     *
     * @param context sdk context
     * @return android id
     */
    public static String getAndroidId(Context context) {

        try {
            // Queried at most once after a completed lookup; a null from Settings.Secure is stored
            // and returned on every later call.
            if ("".equals(DeviceInfo.androidId) && !isReqAndroidId) {
                DeviceInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                isReqAndroidId = true;
                Logger.d("get android id success");
            }

        } catch (Exception ex) {
            Logger.e("get android id error", ex);
        }
        return DeviceInfo.androidId;
    }

    private static String macAddress = "";
    private static boolean isReqMacAddress = false;

    /**
     * get device mac
     *
     * @param context sdk context
     * @return mac
     */
    public static String getMacAddress(Context context) {
        // This local shadows the cached field; only the assignment below copies it into
        // DeviceInfo.macAddress.
        String macAddress = "";
        try {
            if (!"".equals(DeviceInfo.macAddress) || isReqMacAddress) {
                return DeviceInfo.macAddress;
            }
            // Below Android M (API 23) the address comes from WifiManager; from M on it is read
            // from the wlan0 network interface.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                macAddress = getMacByWifiManager(context);
            } else {
                macAddress = getMacByConfig();
            }
            // The result is cached and the flag set even when the result is empty, so a device
            // without wlan0 is not scanned again. An exception, such as a SocketException from
            // getMacByConfig, skips both steps, and the next call retries.
            DeviceInfo.macAddress = macAddress;

            Logger.d("get mac address success");
            isReqMacAddress = true;

        } catch (Exception ex) {
            Logger.e("get mac error: " + android.os.Build.VERSION.SDK_INT, ex);
        }
        return DeviceInfo.macAddress;
    }

    /**
     * get mac by network address
     *
     * @return mac address
     * @throws SocketException
     */
    private static String getMacByConfig() throws SocketException {

        String macAddress = "";
        // Only the first interface named exactly wlan0 is used; the loop stops there even when
        // that interface has no hardware address, giving "".
        Enumeration<NetworkInterface> allNetWorkInterface = NetworkInterface.getNetworkInterfaces();
        NetworkInterface networkInterface;
        while (allNetWorkInterface.hasMoreElements()) {
            networkInterface = allNetWorkInterface.nextElement();

            String networkInterfaceName;
            networkInterfaceName = networkInterface.getName();
            if (networkInterfaceName != null && networkInterfaceName.equals("wlan0")) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits and a colon. Formatter
                        // treats a negative byte as unsigned, so bytes 0x0A and 0xFF give
                        // "0A:FF:", and the trailing colon is then removed to leave "0A:FF".
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    macAddress = sb.toString();
                } else {
                    macAddress = "";
                }
                break;
            }
        }
        return macAddress;
    }

    /**
     * get macAddress by WifiManager
     *
     * @param context sdk context
     * @return mac
     */
    private static String getMacByWifiManager(Context context) {

        String macAddress = "";
        // WifiInfo is loaded through the system class loader before WifiManager is used; a loading
        // failure lands in the catch and returns "".
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        Class wifiInfoClass;
        try {
            wifiInfoClass = classLoader.loadClass("android.net.wifi.WifiInfo");
            if (wifiInfoClass == null) {
                Logger.e("cat not get wifi info class.");
                return macAddress;
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // A missing WifiManager or connection info leaves ""; otherwise the reported address
            // is returned as is.
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }

        } catch (Exception ex) {
            Logger.e("get mac address error", ex);
            return macAddress;
        }

        return macAddress;
    }

    private static String AAID = "";
    private static boolean isReqAAID = false;

    /**
     * get AAID
     *
     * @param context sdk context
     * @return cached AAID, filled in asynchronously
     */
    public static String getAAID(final Context context) {

        try {
            // The lookup runs on a new thread, so this call returns the value cached before it,
            // which is "" on the first call. isReqAAID is set only by that thread on success, so
            // each call made before then starts another lookup thread, and a failed lookup is
            // retried on the next call.
            if ("".equals(AAID) && !isReqAAID) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                            // Stores the string form of the AdInfo object, then sets the flag. A
                            // failure leaves both unchanged and is silently dropped.
                            AAID = adInfo.toString();
                            isReqAAID = true;
                            Logger.d("get aaid success");
                        } catch (Exception e) {

                        }
                    }
                }).start();
            }

        } catch (Exception e) {
            Logger.e("get AAID error. ", e);
        }

        return AAID;
    }

    /**
     * get system model
     *
     * @return system model
     */
    public static String getSystemModel() {
        try {
            // The model is URL-encoded, so a model "Model X1" comes back as "Model+X1"; an
            // encoding failure returns "".
            return URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            Logger.e("get machine model error");
        }
        return "";
    }

    /**
     * Raw network type value matched in getAPNType's switch and reported as code "20".
     */
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * get apn type
     *
     * @param context sdk context
     * @return apn
     */
    public static String getAPNType(Context context) {
        // Result codes: "0" when there is no connectivity service, no active network, a mobile
        // network without a TelephonyManager, or any other connection type. "1" is Wi-Fi, "25"
        // Bluetooth, "26" VPN, mobile radio types map as below, and "-1" is an unlisted mobile type.
        String apnType = "0";// default unknown net type

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return apnType;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return apnType;
            }

            // The type is matched against Wi-Fi and mobile first, then Bluetooth and VPN; any
            // other type keeps "0".
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                apnType = "1";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A mobile connection without a TelephonyManager keeps "0" rather than "-1".
                if (telephonyManager != null) {
                    // Codes are assigned case by case rather than copied from the platform
                    // constants, so they do not follow the case order: HSDPA gives "5", CDMA "8",
                    // LTE "14" and IDEN "16". A new radio type needs its own case; otherwise it
                    // falls to "-1".
                    switch (telephonyManager.getNetworkType()) {

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            apnType = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            apnType = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            apnType = "4";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            apnType = "8";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            apnType = "9";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            apnType = "10";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            apnType = "11";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            apnType = "5";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            apnType = "6";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            apnType = "7";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            apnType = "16";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            apnType = "13";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            apnType = "14";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            apnType = "15";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            apnType = "12";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            apnType = "17";
                            break;
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            apnType = "18";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            apnType = "19";
                            break;
                        case NETWORK_TYPE_NR:
                            apnType = "20";
                            break;
                        default:
                            apnType = "-1";
                            break;
                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                apnType = "25";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                apnType = "26";
            }

            Logger.d("get network type success");
        } catch (Exception e) {
            // An exception at any step returns the code set so far, usually "0".
            Logger.e("get APN Type error. ", e);
        }
        return apnType;
    }


}
