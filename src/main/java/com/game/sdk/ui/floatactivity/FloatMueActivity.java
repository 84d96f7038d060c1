/*
 * Hosts the float-menu pages and shows the one chosen by the "type" extra that start() puts on the
 * launching intent. setupUI finds every page view, registers each with the shared FloatViewManager
 * and then calls switchUI. For the account page, when AccountStore's saved status is 0 the account
 * data is fetched first, and it is saved through AccountStore with a listener that shows the
 * account view. Otherwise the page is shown directly. Back presses go to the manager's goBack, and
 * onDestroy unbinds all registered views.
 */
package com.game.sdk.ui.floatactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.UserAccountBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.listener.AccountListener;
import com.game.sdk.log.LogA;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.BaseActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.game.sdk.view.floatview.DianRealShowView;
import com.game.sdk.view.floatview.HuoAccountView;
import com.game.sdk.view.floatview.HuoBingdingView;
import com.game.sdk.view.floatview.HuoGzhView;
import com.game.sdk.view.floatview.HuoNoticeView;
import com.game.sdk.view.floatview.HuoVerifyView;
import com.game.sdk.view.floatview.HuocustomerView;
import com.game.sdk.view.floatview.HupPwdChanngView;
import com.kymjs.rxvolley.RxVolley;

/**
 * 悬浮菜单各页面的容器，按启动类型显示对应页面。
 */
public class FloatMueActivity extends BaseActivity {

    /**
     * Values sent as the "type" extra by start() and read in setupUI; switchUI maps each one to a
     * single page.
     */
    public static final int START_ACCOUNT = 1;
    public static final int START_NOTICE = 2;
    public static final int START_PWD = 3;
    public static final int START_GZH = 4;
    public static final int START_CUSTOMER = 5;

    private static final String TAG = FloatMueActivity.class.getSimpleName();

    /**
     * Set in setupUI from FloatViewManager.getInstance(this); onBackPressed and onDestroy use it
     * without a null check, so they rely on onCreate having run.
     */
    private FloatViewManager viewStackManager;

    private HuoAccountView huoAccountView; // 账号信息页面
    private HuoNoticeView huoNoticeView; // 通知页面
    private HupPwdChanngView hupPwdChanngView;
    private HuoBingdingView huoBindPhoneView;
    private HuoVerifyView huoVerifyView;
    private DianRealShowView dianRealShowView;
    private HuoGzhView gzhView;
    private HuocustomerView huocustomerView;
    /**
     * Public flag, set to true in switchUI just before getUserAccount is called.
     */
    public boolean getAccountInfo = false; // 是否正在获取账号信息

    /**
     * 请求用户账号信息
     */
    private void getUserAccount() {
        // The request body is an empty BaseRequestBean serialized to JSON; HttpParamsBuild
        // supplies both the post parameters and the authkey passed to the callback.
        final BaseRequestBean baseRequestBean = new BaseRequestBean();
        final HttpParamsBuild httpParamsBuild = new HttpParamsBuild(
                JsonUtil.getGson().toJson(baseRequestBean));

        final HttpCallbackDecode<UserAccountBean> getAccountHttp = new HttpCallbackDecode<UserAccountBean>(
                this, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(UserAccountBean data) {
                // When data is null nothing is saved, so the account view is not shown by this
                // request.
                if (data != null) {
                    saveAccountInfo(data);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The base failure handling runs first, then the error code and message are logged
                // together.
                super.onFailure(errorNo, strMsg);
                LogA.d("code:" + errorNo + strMsg);
            }
        };
        // Configures the callback's loading display and message before the post is sent.
        getAccountHttp.setShowTs(true);
        getAccountHttp.setLoadingCancel(false);
        getAccountHttp.setShowLoading(true);// 是否显示加载框
        getAccountHttp.setLoadMsg("获取账号信息中");
        // The post is asynchronous: the result arrives later in onDataSuccess or onFailure, so
        // switchUI returns before the account view appears.
        RxVolley.post(HttpUrls.getUserAccountUrl(), httpParamsBuild.getHttpParams(), getAccountHttp);
    }

    /**
     * 保存已获取的账号数据
     */
    private void saveAccountInfo(UserAccountBean userAccountBean) {
        // Stores username, mobile, real name and ID card; the listener's onToAccountView checks
        // the manager and account view for null before showing the page.
        AccountStore.getInstance(this).saveAccount(userAccountBean.getUsername(),
                userAccountBean.getMobile(),
                userAccountBean.getTruename(),
                userAccountBean.getIdcard(),
                new AccountListener() {
                    @Override
                    public void onToAccountView() {
                        if (viewStackManager != null && huoAccountView != null) {
                            viewStackManager.showView(huoAccountView);
                        }
                    }
                });
    }


    /**
     * Empty override, so setTitle(String) calls have no effect in this activity.
     */
    @Override
    public void setTitle(String title) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name through ResUtil; every view id looked up in setupUI is taken
        // from it.
        setContentView(ResUtil.getResId(this, "R.layout.game_sdk_activity_huo_floatmue"));
        setupUI();
    }

    private void setupUI() {
        viewStackManager = FloatViewManager.getInstance(this);
        // Without the extra, the account page is the default.
        int modelStart = getIntent().getIntExtra("type", START_ACCOUNT); // 启动类型
        huoAccountView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huoaccountview"));
        huoNoticeView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huonoticeview"));
        hupPwdChanngView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huopwdchangview"));
        huoBindPhoneView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huobingphoneview"));
        huoVerifyView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huoverifyview"));
        dianRealShowView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_dianreal"));
        gzhView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huogzhview"));
        huocustomerView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_floatview_huocustomerview"));

        // All eight views are registered before switchUI picks which one to show.
        viewStackManager.addView(huoAccountView); // 将当前Activity中的相关点添加进去，在最后Activity销毁式一定要调用unbindAllViews
        viewStackManager.addView(huoNoticeView);
        viewStackManager.addView(hupPwdChanngView);
        viewStackManager.addView(huoBindPhoneView);
        viewStackManager.addView(huoVerifyView);
        viewStackManager.addView(dianRealShowView);
        viewStackManager.addView(gzhView);
        viewStackManager.addView(huocustomerView);
        switchUI(modelStart);
    }

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, FloatMueActivity.class);
        // This flag, the caller's overridePendingTransition(0, 0) and the one in onPause together
        // suppress transition animations.
        starter.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);// 设置不显示动画
        // Only an Activity can override its pending transition, so other contexts just start the
        // activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    public void switchUI(int type) {

        // Public, so it can also be called after creation to change the page; types outside 1 to 5
        // match no case and show nothing.
        switch (type) {
            case START_ACCOUNT:
                // Any status other than 0 shows the account view from stored data without a
                // network request.
                if (AccountStore.getInstance(this).getSavedStatus() == 0) {
                    // 还未请求数据
                    getAccountInfo = true;
                    LogA.d("FloatMueActivity 状态为0,进行账号信息的获取");
                    getUserAccount();
                } else {
                    LogA.d("FloatMueActivity 状态为1，直接跳转到账号信息界面");
                    if (viewStackManager != null && huoAccountView != null) {
                        viewStackManager.showView(huoAccountView);
                    }
                }
                break;
            case START_NOTICE:
                viewStackManager.showView(huoNoticeView);
                break;
            case START_PWD:
                viewStackManager.showView(hupPwdChanngView);
                break;
            case START_GZH:
                viewStackManager.showView(gzhView);
                break;
            case START_CUSTOMER:
                viewStackManager.showView(huocustomerView);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views registered in setupUI, as the comment there requires.
        viewStackManager.unbindAllViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeated on pause so leaving this activity also has no animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; moving between pages or closing on back is left
        // entirely to goBack.
        viewStackManager.goBack();
    }

    /**
     * 关闭当前页面
     */
    public void callBackFinish() {
        // After finish, onDestroy runs and unbinds the manager's views.
        finish();
    }
}
