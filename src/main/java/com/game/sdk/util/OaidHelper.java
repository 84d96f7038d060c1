/*
 * Obtains the device OAID: requestOaid starts the MDID library with this object as its listener,
 * the library reports back through OnSupport, and that method stores the identifier in the public
 * oaid field and then hands it to the callback given at construction. Any exception thrown while
 * starting the library is caught and printed, so the caller gets no result instead of a crash.
 */
package com.game.sdk.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public static interface OaidCallback {
        void onOaidResult(String oaid);
    }

    /**
     * @param isSupport 是否支持
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no supplier the callback is never called and oaid keeps whatever value it held
        // before.
        if (null == idSupplier) {
            return;
        }

        oaid = idSupplier.getOAID();
        if (callback != null) {
            callback.onOaidResult(oaid);
        }

    }

    /**
     * 请求oaid
     *
     * @param context 上下文
     */
    public void requestOaid(Context context) {
        try {
            long start = System.currentTimeMillis();//代码区间开始时间
            int errCode = initSdk(context);//调用sdk
            long end = System.currentTimeMillis();//代码区间结束时间
            Log.e("test-- " + getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
        } catch (Exception e) {
            e.printStackTrace();        // 捕获异常，预防调用sdk出现异常
        }
    }

    public String oaid;
}
