/*
 * Caches basic facts about the host app: its display name, package name, version name and version
 * code. Each getter returns its static cached value once set, and otherwise asks the
 * PackageManager or Context and stores the answer. Every getter is a synchronized static method,
 * so the cache fields are read and written under the AppInfo class lock.
 */
package com.iqiyi.qilin.trans.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iqiyi.qilin.trans.common.Logger;

public class AppInfo {

    /**
     * Each value has an isReq flag that is set only after a lookup completes without throwing. A
     * failed lookup leaves the flag false, so the next call tries again, while a completed lookup
     * is never repeated even if it produced an empty value.
     */
    private static String appName = "";
    private static boolean isReqAppName = false;
    private static String packageName = "";
    private static boolean isReqPackageName = false;
    private static String versionName = "";
    private static boolean isReqVersionName = false;
    private static int versionCode = -1;
    private static boolean isReqVersionCode = false;

    /**
     * get app name
     *
     * @param context sdk context
     * @return app name
     */

    public static synchronized String getAppName(Context context) {

        // Returns the cache when the name is non-empty or an earlier lookup completed, even if
        // that lookup produced "".
        if (!"".equals(appName) || isReqAppName) {
            Logger.d("app name: " + appName);
            return appName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // When the label is a literal string rather than a resource, labelRes is 0 and the
            // package manager gives the literal label.
            int labelRes = packageInfo.applicationInfo.labelRes;

            appName = labelRes != 0 ? context.getResources().getString(labelRes) : String.valueOf(packageManager.getApplicationLabel(packageInfo.applicationInfo));
            isReqAppName = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("app name: " + appName);
        return appName;
    }

    /**
     * get app package name
     *
     * @param context sdk context
     * @return app package name
     */
    public static synchronized String getPackageName(Context context) {

        if (!"".equals(packageName) || isReqPackageName) {
            Logger.d("app package name = " + packageName);
            return packageName;
        }

        try {
            // Read from the application context; on an exception the empty value is returned and
            // the next call retries.
            packageName = context.getApplicationContext().getPackageName();
            isReqPackageName = true;
        } catch (Exception e) {

        }

        Logger.d("app package name = " + packageName);
        return packageName;
    }

    /**
     * get app version name
     *
     * @param context sdk context
     * @return app version name
     */

    public static synchronized String getVersionName(Context context) {

        if (!"".equals(versionName) || isReqVersionName) {
            Logger.d("app version name: " + versionName);
            return versionName;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none; a null then passes the
            // non-empty test above on later calls and is returned as cached.
            versionName = packageInfo.versionName;
            isReqVersionName = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("app version name: " + versionName);
        return versionName;
    }

    /**
     * get app version code
     *
     * @param context sdk context
     * @return app version code
     */

    public static synchronized int getVersionCode(Context context) {

        // -1 marks an unset version code, so a real code of -1 would be cached only through the
        // flag.
        if ((-1) != versionCode || isReqVersionCode) {
            Logger.d("app version code: " + versionCode);
            return versionCode;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            isReqVersionCode = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("app version code: " + versionCode);
        return versionCode;
    }
}
