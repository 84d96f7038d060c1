/*
 * A seed rejected by isValidStr yields an empty string. Otherwise the seed is reused cyclically
 * over sourceData, and the XORed text becomes bytes in the platform default charset, then Base64
 * without line breaks, then UTF-8 URL encoding.
 */
package com.iqiyi.qilin.trans.net.internal;

import android.util.Base64;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;

import java.net.URLEncoder;

/**
 * 对url参数做异或加密后再Base64编码并URL编码
 *
 */
public class EncryptUrl {

    public static String EncryptData(String sourceData, String seed) throws Exception {

        String rtn = "";
        StringBuilder buffer = new StringBuilder();
        if (!QiLinTransUtils.isValidStr(seed)) {
            return rtn;
        }
        int len = seed.length();
        char[] encodeData = sourceData.toCharArray();
        for (int i = 0; i < encodeData.length; i++) {
            // i % len cycles through the seed: with a 3-character seed, index 4 uses seed
            // character 1.
            buffer.append((char) (encodeData[i] ^ seed.charAt(i % len)));
        }
        return URLEncoder.encode(Base64.encodeToString((rtn + buffer.toString()).getBytes(), Base64.NO_WRAP), "utf-8");
    }
}
