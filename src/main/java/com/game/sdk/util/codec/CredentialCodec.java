package com.game.sdk.util.codec;

import com.game.sdk.util.Base64Util;

/**
 * Encodes the user names and passwords UserLoginCache stores, so they are not kept as plain text.
 */
public class CredentialCodec {

    public static String encode(String text) {
        return Base64Util.encode(text);
    }

    public static String decode(String text) {
        return new String(Base64Util.decode(text));
    }
}
