package com.iqiyi.qilin.trans.net.internal;

import android.content.Context;

import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.util.UUID;

/**
 * 由当前时间、imei、appId和随机uuid拼接后取md5，作为startId写入QiLinTransGlobal
 */

public final class GenerateStartId {


    /**
     * Hashes time, IMEI, appId and a dash-free random UUID with md5. The result is stored on
     * global rather than returned. The UUID keeps two calls made within the same time unit
     * distinct.
     */
    public static void generate(Context context, String appId, QiLinTransGlobal global) {
        String seed = QiLinTransUtils.getCurTime()
                + DeviceInfo.getImei(context)
                + appId
                + UUID.randomUUID().toString().replaceAll("-", "");
        global.setGenerateStartId(QiLinTransUtils.md5(seed));
    }
}
