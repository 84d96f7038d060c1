/*
 * Static helpers that wrap android.util.Base64 with NO_WRAP, so encoded text has no line breaks,
 * plus a generator of random letter-and-digit strings drawn from one shared SecureRandom.
 */
package com.game.sdk.util;

import android.util.Base64;

import java.security.SecureRandom;

import com.game.sdk.domain.NotProguard;

/**
 * 用于sdk内部base64数据的编码与解码
 *
 */
@NotProguard
public class Base64Util {

    public static final String CHARACTER = "utf-8";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encode(String data) {
        // getBytes() here uses the platform default charset.
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    public static String encode(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 获取一个随机的大小写字母或数字组成的字符串
     */
    public static String createBigSmallLetterStrOrNumberRadom(int len) {
        int code;
        String radomStr = "";
        for (int i = 0; i < len; i++) {
            // Draws codes 65 to 122, which covers 'A' to 'z' and the six symbols between them.
            code = RANDOM.nextInt(58) + 65;
            // Lowering i makes the loop retry a code in the symbol range, so the result always has
            // exactly len characters; a len of 0 or less returns "".
            if (code >= 91 && code <= 96) { // 跳过大小写字母之间的符号字符
                i = i - 1;
            }
            if (code >= 91 && code <= 96) {
                continue;
            } else {
                // Even codes become letters, for example 66 gives 'B'; odd codes such as 67 append
                // a random digit from 0 to 9 instead.
                if (code % 2 == 0) {
                    char character = (char) code;
                    radomStr = radomStr + character;
                } else {
                    radomStr = radomStr + RANDOM.nextInt(10);
                }

            }
        }

        return radomStr;
    }
}
