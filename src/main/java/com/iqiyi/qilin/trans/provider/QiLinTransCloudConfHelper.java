/*
 * Fetches the remote cloud configuration and caches it, encrypted, in shared preferences.
 * getCloudConf builds the request URL from the context and the given CloudConfGlobal, then runs a
 * CloudConfGetClient. Its callback encrypts the response with the global app id before storing it,
 * and QiLinTransHelper.init sets that app id before calling this.
 */
package com.iqiyi.qilin.trans.provider;

import android.content.Context;

import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.QiLinTransUtils;
import com.iqiyi.qilin.trans.net.CloudConfController;
import com.iqiyi.qilin.trans.net.CloudConfGetClient;
import com.iqiyi.qilin.trans.net.HttpConf;
import com.iqiyi.qilin.trans.net.data.CloudConfGlobal;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;

class QiLinTransCloudConfHelper {

    private static volatile QiLinTransCloudConfHelper qiLinTransCloudConfHelperInstance = null;

    static QiLinTransCloudConfHelper getInstance() {
        if (qiLinTransCloudConfHelperInstance == null) {
            synchronized (QiLinTransCloudConfHelper.class) {
                if (qiLinTransCloudConfHelperInstance == null) {
                    qiLinTransCloudConfHelperInstance = new QiLinTransCloudConfHelper();
                }
            }
        }

        return qiLinTransCloudConfHelperInstance;
    }

    void getCloudConf(Context context, CloudConfGlobal cloudConfGlobal) {
        String url = CloudConfController.cloudConfUrl(context, cloudConfGlobal);
        // An invalid URL means no request is made, and the cached configuration is left as it was.
        if (QiLinTransUtils.isValidStr(url)) {
            CloudConfGetClient httpGetClient = new CloudConfGetClient(
                    new HttpConf(), url, cloudConfGlobal, new CloudConfGetClient.CloudConfCallback() {
                @Override
                public void addCloudConfCallback (String response) {
                    try {
                        // An empty response is not written, so the previous cached value survives;
                        // encryption or storage failures are only logged, never rethrown.
                        if (QiLinTransUtils.isValidStr(response)) {
                            SharedPreferenceManager.getInstance().setCloudConfConstants(
                                    EncryptCloudConf.EncryptData(response, QiLinTransGlobal.getAppId()));
                        }

                    } catch (Exception e) {
                        Logger.e("save cloud conf error");
                    }
                }
            });
            httpGetClient.execute();
        }

    }
}
