package com.game.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.game.sdk.analytics.ReportManager;
import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.InitResultBean;
import com.game.sdk.domain.PayRequestBean;
import com.game.sdk.domain.PayResultBean;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.domain.UproleinfoRequestBean;
import com.game.sdk.floatmenu.UserCenterManager;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.log.LogA;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.JsonUtil;
import com.kymjs.rxvolley.RxVolley;

/**
 * The SDK as a game (through its channel adapter) drives it: init, login, role upload, pay,
 * logout and the activity's lifecycle. The state it shares with the pages is GameSdkInnerManager's.
 */
public class GameSdkManager {

    private static GameSdkManager instance;

    private Activity activity;
    private boolean directLogin = false;
    private boolean portrait = false;

    public static synchronized GameSdkManager getInstance() {
        if (instance == null) {
            instance = new GameSdkManager();
        }
        return instance;
    }

    /** Whether the login screen logs the last saved user in at once. */
    public void setDirectLogin(boolean directLogin) {
        this.directLogin = directLogin;
    }

    /** true shows the SDK's screens in portrait, false in landscape. */
    public void setScreenOrientation(boolean portrait) {
        this.portrait = portrait;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Reads the app id from the manifest and asks the server which float view and project this
     * game has. HS_APPID is set before anything loads the saved users, whose table is named after it.
     */
    public void initSdk(Activity activity, final OnInitSdkListener listener) {
        this.activity = activity;
        SdkConstant.HS_APPID = readMetaData(activity, "HS_APPID");
        BaseRequestBean bean = new BaseRequestBean();
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
        HttpCallbackDecode<InitResultBean> callback = new HttpCallbackDecode<InitResultBean>(activity, build.getAuthkey()) {
            @Override
            public void onDataSuccess(InitResultBean data) {
                if (data != null) {
                    SdkConstant.SHOW_INDENTIFY = data.getShow_indentify();
                    SdkConstant.PROJECT_CODE = data.getProject_code();
                }
                listener.initSuccess("200", "init success");
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                listener.initError(errorNo, strMsg);
            }
        };
        RxVolley.post(HttpUrls.getInitUrl(), build.getHttpParams(), callback);
    }

    public void addLoginListener(OnLoginListener listener) {
        GameSdkInnerManager.getInstance().addLoginListener(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        GameSdkInnerManager.getInstance().addLogoutListener(listener);
    }

    /** Opens the login screen; with directLogin set and allowed here, the last saved user logs in at once. */
    public void showLogin(boolean allowDirectLogin) {
        GmaeLoginActivity.start(activity, portrait, directLogin && allowDirectLogin);
    }

    public void logout() {
        UserCenterManager.getInstance(activity).hideFloat();
        GameSdkInnerManager.getInstance().logout();
    }

    /** Shows the float view unless the player chose to hide it (the hide question's confirm). */
    public void showFloatView() {
        if (SdkConstant.isShowFloat) {
            UserCenterManager.getInstance(activity).showFloat();
        }
    }

    /**
     * Sends the order to the server. Only a paid order (status 1) is a success; an unpaid one or a
     * failed request goes to paymentError.
     */
    public void showPay(final CustomPayParam payParam, final OnPaymentListener listener) {
        PayRequestBean bean = new PayRequestBean();
        bean.setOrderinfo(payParam);
        bean.setRoleinfo(payParam.getRoleinfo());
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
        HttpCallbackDecode<PayResultBean> callback = new HttpCallbackDecode<PayResultBean>(activity, build.getAuthkey()) {
            @Override
            public void onDataSuccess(PayResultBean data) {
                if (data != null && data.getStatus() == PayResultBean.STATUS_PAID) {
                    ReportManager.getInstance().reportPay(payParam.getProduct_price());
                    listener.paymentSuccess(new PaymentCallbackInfo(data.getOrder_id(), payParam.getProduct_price(), "paid"));
                } else {
                    LogA.d("order not paid: " + (data == null ? null : data.getOrder_id()));
                    listener.paymentError(new PaymentErrorMsg("0", "unpaid", payParam.getProduct_price()));
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                listener.paymentError(new PaymentErrorMsg(errorNo, strMsg, payParam.getProduct_price()));
            }
        };
        callback.setShowTs(true);
        RxVolley.post(HttpUrls.getPayUrl(), build.getHttpParams(), callback);
    }

    public void setRoleInfo(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        UproleinfoRequestBean bean = new UproleinfoRequestBean();
        bean.setRoleinfo(roleInfo);
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
        HttpCallbackDecode<Object> callback = new HttpCallbackDecode<Object>(activity, build.getAuthkey()) {
            @Override
            public void onDataSuccess(Object data) {
                // The reporters switch on the role type and ignore the types they do not know; a
                // role sent with none (ChannelSDK leaves it unset for other upload types) is one of those.
                if (roleInfo.getRole_type() != null) {
                    ReportManager.getInstance().reportRole(roleInfo);
                }
                callBack.submitSuccess();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                callBack.submitFail(strMsg);
            }
        };
        RxVolley.post(HttpUrls.getUpRoleUrl(), build.getHttpParams(), callback);
    }

    public void onResume(Activity activity) {
        ReportManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        ReportManager.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReportManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The game's activity is going away: drop the float view and tell the reporters. */
    public void recycle() {
        UserCenterManager.getInstance(activity).destroy();
        ReportManager.getInstance().onExit();
        ReportManager.getInstance().onDestroy();
    }

    private static String readMetaData(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
