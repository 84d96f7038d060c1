/* Stand-in for Tencent's GDT action SDK (not served by any registry): purchase events, logged under "GDTAction". */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String channel, String currency, int value, boolean success) {
        Log.i(GDTAction.TAG, "onPurchase " + contentType + "|" + contentName + "|" + contentId + "|" + contentNumber
                + "|" + channel + "|" + currency + "|" + value + "|" + success);
    }
}
