/* Stand-in for ByteDance's AppLog SDK (not served by any registry): game events, logged under "AppLog". */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.i(AppLog.TAG, "onEventPurchase " + contentType + "|" + contentName + "|" + contentId + "|" + contentNumber
                + "|" + paymentChannel + "|" + currency + "|" + success + "|" + currencyAmount);
    }
}
