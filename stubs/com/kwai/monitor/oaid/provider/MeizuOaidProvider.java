/*
 * Stand-in for the Kuaishou monitor SDK's Meizu OAID provider, which asks the phone maker's
 * identifier service and cannot be had here. The device is standin.DeviceStore: getOAID gives the
 * OAID it holds, the empty string when it holds none.
 */
package com.kwai.monitor.oaid.provider;

import android.content.Context;

import standin.DeviceStore;

public class MeizuOaidProvider {

    public MeizuOaidProvider(Context context) {
    }

    public String getOAID() {
        return DeviceStore.hasOaid() ? DeviceStore.getOaid() : "";
    }
}
