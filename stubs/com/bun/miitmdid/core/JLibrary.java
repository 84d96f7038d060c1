package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's library entry (com.bun.miitmdid.core.JLibrary), which cannot be
 * had here. The real entry loads the SDK's native library; the stand-in device (standin.DeviceStore)
 * needs none, so there is nothing to prepare and the call always succeeds.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
