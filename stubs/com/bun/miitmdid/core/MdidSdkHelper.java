package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import standin.DeviceStore;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper), which cannot be had here.
 * The device is standin.DeviceStore: InitSdk reads the OAID it holds and tells the listener later,
 * on the main thread: support true with that id when the store holds one, support false (and a
 * supplier giving the store's empty value) when it does not.
 *
 * Return codes:
 *   RESULT_DELAY (1008614): the answer comes later through the listener. The stand-in always
 *   answers this way. Callers treat any code other than 0 and 1008614 as failure at once.
 */
public class MdidSdkHelper {

    public static final int RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isSetDebug, final IIdentifierListener listener) {
        final String oaid = DeviceStore.getOaid();
        final boolean support = DeviceStore.hasOaid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(support, new IdSupplier() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                });
            }
        });
        return RESULT_DELAY;
    }
}
