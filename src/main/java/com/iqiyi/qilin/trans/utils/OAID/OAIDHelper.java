/*
 * Keeps two process-wide flags: whether an OAID should be read, and whether the MSA SDK
 * initialized. readOAID(Context) sets the read flag before trying to initialize the SDK, so the
 * request is recorded even if initialization fails. Package-private getters let other classes in
 * this package check both flags.
 */
package com.iqiyi.qilin.trans.utils.OAID;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.iqiyi.qilin.trans.common.Logger;

public class OAIDHelper {

    private static boolean isOAIDToBeRead = false;
    private static boolean isMsaSdkAvailable = false;

    private static void readOAID() {
        isOAIDToBeRead = true;
    }

    public static void readOAID(Context context) {
        readOAID();
        try {
            JLibrary.InitEntry(context);
            isMsaSdkAvailable = true;
        } catch (Throwable e) {
            isMsaSdkAvailable = false;
            Logger.d("Error during msa sdk initialization " + e.getMessage());
        }
    }

    public static void doNotReadOAID() {
        isOAIDToBeRead = false;
    }

    static boolean OAIDToBeRead() {
        return isOAIDToBeRead;
    }

    static boolean msaSdkAvailable() {
        return isMsaSdkAvailable;
    }
}
