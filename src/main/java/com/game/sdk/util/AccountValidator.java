package com.game.sdk.util;

import java.util.regex.Pattern;

public class AccountValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 账号只能由6至16位英文或数字组成 */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 6 to 16 English letters or digits. */
    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }
}
