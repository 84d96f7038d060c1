/*
 * Login page of GmaeLoginActivity. It fills the fields with the last saved user, checks the input
 * and posts the credentials; on success it hands the account to GameSdkInnerManager and closes the
 * activity. The forget link switches to the recovery page through the activity's FloatViewManager,
 * and HuoPwdForgetChangeView calls setAccount after a reset. initViews casts the context to
 * GmaeLoginActivity, so this view can only be inflated inside that activity.
 */
package com.game.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.domain.LoginRequestBean;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.T;
import com.game.sdk.prefs.account.UserLoginCache;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/**
 * 账号密码登录界面
 */
public class HuoLoginView extends FrameLayout implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetText;
    private GmaeLoginActivity activity;
    private FloatViewManager viewManager;

    public HuoLoginView(Context context) {
        super(context);
        this.initViews();
    }

    public HuoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public HuoLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        this.activity = (GmaeLoginActivity) this.getContext();
        this.viewManager = FloatViewManager.getInstance(this.activity);
        // The layout is given by type and name, the same resource as
        // "R.layout.game_sdk_include_login"; it must be inflated before the field lookups below.
        LayoutInflater.from(this.getContext()).inflate(ResUtil.getResId(this.getContext(), "layout", "game_sdk_include_login"), this);
        this.accountInput = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_loginAccount"));
        this.passwordInput = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_loginPwd"));
        this.loginButton = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_btn_loginSubmit"));
        this.forgetText = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_btn_loginSubmitForgetPwd"));
        this.loginButton.setOnClickListener(this);
        this.forgetText.setOnClickListener(this);
        // 默认填入最后登录的账号
        UserInfo lastUser = UserLoginCache.getInstance(this.activity).getLastUser();
        // An empty saved username leaves both fields blank, and directLogin then does nothing.
        if (!TextUtils.isEmpty(lastUser.username)) {
            this.accountInput.setText(lastUser.username);
            this.passwordInput.setText(lastUser.password);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared rather than views, so the layout must give the two controls distinct
        // ids.
        if (v.getId() == this.loginButton.getId()) {
            this.submitLogin();
        } else if (v.getId() == this.forgetText.getId()) {
            HuoPwdForgetView forgetView = (HuoPwdForgetView) this.viewManager.getView(HuoPwdForgetView.class);
            // getView returns null when the activity has not registered that page, and the click
            // is then ignored.
            if (forgetView != null) {
                this.viewManager.showView(forgetView);
            }
        }
    }

    /**
     * Logs the saved user in at once; without a saved user the page simply waits for input.
     */
    public void directLogin() {
        // This checks the raw text: an account made only of spaces passes here, and then
        // submitLogin trims it to empty and shows the empty-field toast.
        if (!TextUtils.isEmpty(this.accountInput.getText()) && !TextUtils.isEmpty(this.passwordInput.getText())) {
            this.submitLogin();
        }
    }

    /**
     * Fills in an account with an empty password, e.g. after its password was reset.
     */
    public void setAccount(String username) {
        this.accountInput.setText(username);
        this.passwordInput.setText("");
    }

    private void submitLogin() {
        final String username = this.accountInput.getText().toString().trim();
        // Only the username is trimmed; spaces in the password are kept and sent.
        final String password = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            T.s(this.activity, "账号和密码不能为空");
            return;
        }
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setUsername(username);
        loginRequestBean.setPassword(password);
        // Each attempt builds a new HttpParamsBuild, so every login request has its own auth key.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(loginRequestBean));
        HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(this.activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                // A null result leaves the page open with the fields as they were typed.
                if (data != null) {
                    // The typed username and password, not values from the server, are passed on
                    // together with the server's member id and token.
                    GameSdkInnerManager.getInstance().loginSuccess(HuoLoginView.this.activity,
                            data.getMem_id(), data.getUser_token(), username, password);
                    // Finishing runs the activity's onDestroy, which unbinds every page from the
                    // manager.
                    HuoLoginView.this.activity.callBackFinish();
                }
            }
        };
        // A refused login (unknown account, wrong password) shows the server's message.
        callback.setShowTs(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("登录中...");
        RxVolley.post(HttpUrls.getLoginUrl(), httpParamsBuild.getHttpParams(), callback);
    }
}
