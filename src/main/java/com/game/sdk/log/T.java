/*
 * Shows a short toast, and skips the call when the context or the message is null.
 */
package com.game.sdk.log;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class T {
    public static void s(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
