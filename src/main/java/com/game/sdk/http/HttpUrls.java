/*
 * Supplies the endpoint for each SDK request: system, user, payment and sms calls that views post
 * forms to, and web pages opened in FloatWebActivity.
 */
package com.game.sdk.http;

import com.game.sdk.SdkConstant;

/**
 * URLs of the platform server. Each getter reads SdkConstant.BASE_URL when called, so a run that
 * points the base URL at its server reaches it from then on.
 */
public class HttpUrls {

    public static String getInitUrl() {
        // Paths begin with a slash and are appended as they are, so a BASE_URL that ends in a
        // slash gives a double slash.
        return SdkConstant.BASE_URL + "/system/init";
    }

    public static String getLoginUrl() {
        // HuoLoginView posts the username and password form here.
        return SdkConstant.BASE_URL + "/user/login";
    }

    public static String getUpRoleUrl() {
        return SdkConstant.BASE_URL + "/user/role/upload";
    }

    public static String getPayUrl() {
        return SdkConstant.BASE_URL + "/pay/order";
    }

    public static String getUserAccountUrl() {
        return SdkConstant.BASE_URL + "/user/account";
    }

    public static String getSmsSendUrl() {
        // HuoPwdForgetChangeView posts here for the reset code, then posts to
        // getForgetPwdChangeUrl with that code and the new password.
        return SdkConstant.BASE_URL + "/sms/send";
    }

    public static String getBindMobileUrl() {
        return SdkConstant.BASE_URL + "/user/mobile/bind";
    }

    public static String getVerifyMobileUrl() {
        return SdkConstant.BASE_URL + "/user/mobile/verify";
    }

    public static String getChangePwdUrl() {
        return SdkConstant.BASE_URL + "/user/pwd/change";
    }

    public static String getRealNameUrl() {
        return SdkConstant.BASE_URL + "/user/realname";
    }

    public static String getNoticeUrl() {
        return SdkConstant.BASE_URL + "/system/notice";
    }

    /** 找回密码：按账号查询绑定的手机号 */
    public static String getForgetUserUrl() {
        return SdkConstant.BASE_URL + "/user/pwd/forget";
    }

    /** 找回密码：短信验证后设置新密码 */
    public static String getForgetPwdChangeUrl() {
        return SdkConstant.BASE_URL + "/user/pwd/forget/change";
    }

    // 悬浮菜单在 FloatWebActivity 中打开的网页

    public static String getUserCenterUrl() {
        // FloatWebActivity posts the request's form text to these pages rather than loading them
        // with a plain GET.
        return SdkConstant.BASE_URL + "/web/usercenter";
    }

    public static String getGiftUrl() {
        return SdkConstant.BASE_URL + "/web/gift";
    }

    public static String getServiceUrl() {
        return SdkConstant.BASE_URL + "/web/service";
    }

    public static String getIdentifyUrl() {
        return SdkConstant.BASE_URL + "/web/identify";
    }

    public static String getWalletUrl() {
        return SdkConstant.BASE_URL + "/web/wallet";
    }
}
