/*
 * Reports whether the app's manifest requests all four listed permissions: internet, network
 * state, Wi-Fi state and phone state. It checks requested permissions, not granted ones. A missing
 * package info, a request list that isValidList rejects, a missing permission, or any exception
 * all give false.
 */
package com.iqiyi.qilin.trans.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class Permission {
    private static String[] permission = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"
                                          , "android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE"};

    public static boolean check(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            String[] reqPermission = null;
            if(packageInfo != null) {
                reqPermission = packageInfo.requestedPermissions;
            }

            if(QiLinTransUtils.isValidList(reqPermission)) {
                List<String> reqList = Arrays.asList(permission);
                List<String> hasList = Arrays.asList(reqPermission);

                // containsAll succeeds when every required entry appears among the requested ones,
                // and extra requested permissions do not matter.
                return hasList.containsAll(reqList);
            }
            else {
                return false;
            }
        }
        catch(Exception e) {
            Logger.w(e.getMessage());
            return false;
        }
    }
}
