package com.iqiyi.qilin.trans.net.internal;

import android.util.Base64;

import com.iqiyi.qilin.trans.common.QiLinTransUtils;

/**
 * 云控配置本地存储的编码：按appId循环异或后Base64编码，DecryptData还原
 *
 */
public class EncryptCloudConf {

    /**
     * XORs each char with the app id, cycling through it as EncryptUrl does with its seed, then
     * Base64-encodes the UTF-8 bytes without line breaks. Unlike EncryptUrl the result is stored,
     * not sent, so it is not URL-encoded. Empty data or app id yields "".
     */
    public static String EncryptData(String data, String appId) throws Exception {
        if (!QiLinTransUtils.isValidStr(data) || !QiLinTransUtils.isValidStr(appId)) {
            return "";
        }
        return Base64.encodeToString(xor(data, appId).getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * Reverses EncryptData. Data stored under another app id comes back as unreadable text, which
     * callers' JSON parsing then rejects.
     */
    public static String DecryptData(String data, String appId) throws Exception {
        if (!QiLinTransUtils.isValidStr(data) || !QiLinTransUtils.isValidStr(appId)) {
            return "";
        }
        return xor(new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8"), appId);
    }

    private static String xor(String data, String key) {
        int len = key.length();
        char[] chars = data.toCharArray();
        StringBuilder buffer = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            buffer.append((char) (chars[i] ^ key.charAt(i % len)));
        }
        return buffer.toString();
    }
}
