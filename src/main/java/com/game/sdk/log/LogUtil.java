/*
 * Forwards debug text to LogA.d, which prints it only while LogA.debuggable is set.
 */
package com.game.sdk.log;

public class LogUtil {
    public static void debug(String msg) {
        LogA.d(msg);
    }
}
