package com.iqiyi.qilin.trans.utils.OAID;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID through the MSA SDK, once OAIDHelper.readOAID has asked for it and found the SDK
 * available. Blocks the calling thread until the SDK answers, so call it off the main thread.
 */
public class OAIDUtils {

    /** MSA return codes meaning the answer comes through the listener. */
    private static final int MSA_RESULT_OK = 0;
    private static final int MSA_RESULT_DELAY = 1008614;
    private static final long MSA_WAIT_SECONDS = 3;

    /**
     * Holds "oaid" only when the device reported one. Empty when reading was not requested, the SDK
     * is unavailable, the device does not support OAID, or the answer did not come in time.
     */
    public static Map<String, String> getOAIDParameters(Context context) {
        Map<String, String> parameters = new HashMap<>();
        if (!OAIDHelper.OAIDToBeRead() || !OAIDHelper.msaSdkAvailable()) {
            return parameters;
        }

        final String[] oaid = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        try {
            int result = MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (isSupport && idSupplier != null) {
                        oaid[0] = idSupplier.getOAID();
                    }
                    answered.countDown();
                }
            });
            if (result == MSA_RESULT_OK || result == MSA_RESULT_DELAY) {
                answered.await(MSA_WAIT_SECONDS, TimeUnit.SECONDS);
            }
        } catch (Throwable e) {
            Logger.d("read oaid through msa sdk failed " + e.getMessage());
        }

        if (QiLinTransUtils.isValidStr(oaid[0])) {
            parameters.put("oaid", oaid[0]);
        }
        return parameters;
    }
}
