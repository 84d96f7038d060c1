/*
 * Last page of password recovery. For the account and mobile handed in through setAccountInfo, it
 * asks the server to text a code to that mobile, then posts the code with the new password. Both
 * requests read the username and mobile fields, so setAccountInfo must run before either button is
 * used; until then those fields are null and Gson leaves them out of the JSON. After a successful
 * reset it fills HuoLoginView with the account and shows that page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.domain.ForgetPwdChangeRequestBean;
import com.game.sdk.domain.SmsSendNoResigeRequestBean;
import com.game.sdk.domain.SmsSendResultBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.T;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/**
 * 找回密码：向账号绑定的手机发送验证码，凭验证码设置新密码。
 */
public class HuoPwdForgetChangeView extends FrameLayout implements View.OnClickListener {
    private TextView accountText;
    private TextView mobileText;
    private EditText codeInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private TextView confirmText;
    private ImageView closeButton;
    private GmaeLoginActivity activity;
    private FloatViewManager viewManager;
    /**
     * Set only by setAccountInfo; both network calls send these values, not the text shown on
     * screen.
     */
    private String username;
    private String mobile;

    public HuoPwdForgetChangeView(Context context) {
        super(context);
        this.initViews();
    }

    public HuoPwdForgetChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public HuoPwdForgetChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        this.activity = (GmaeLoginActivity) this.getContext();
        this.viewManager = FloatViewManager.getInstance(this.activity);
        LayoutInflater.from(this.getContext()).inflate(ResUtil.getResId(this.getContext(), "layout", "game_sdk_include_login_forget_commit"), this);
        this.accountText = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_tv_forget_account2"));
        this.mobileText = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_forget_mPhoneNumber"));
        this.codeInput = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_forget_mCode"));
        this.passwordInput = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_forget_UserPwd"));
        this.sendCodeButton = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.btn_get_code"));
        this.confirmText = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_click_forget_confirm_tv"));
        this.closeButton = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_account_commit_close"));
        this.sendCodeButton.setOnClickListener(this);
        this.confirmText.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * The account whose password is reset and the mobile its code goes to.
     */
    public void setAccountInfo(String username, String mobile) {
        this.username = username;
        this.mobile = mobile;
        this.accountText.setText("账号：" + username);
        this.mobileText.setText("手机号：" + mobile);
        // Clearing the inputs keeps a code or password typed for an earlier account from being
        // sent for this one.
        this.codeInput.setText("");
        this.passwordInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Ids are compared, so the three controls need distinct ids in the layout.
        if (v.getId() == this.sendCodeButton.getId()) {
            this.sendSmsCode();
        } else if (v.getId() == this.confirmText.getId()) {
            this.submitPassword();
        } else if (v.getId() == this.closeButton.getId()) {
            // The close button jumps straight to the login page instead of stepping back through
            // the manager's order, and it resets nothing.
            HuoLoginView huoLoginView = (HuoLoginView) this.viewManager.getView(HuoLoginView.class);
            if (huoLoginView != null) {
                this.viewManager.showView(huoLoginView);
            }
        }
    }

    /**
     * No input is checked here: the code request goes out with whatever account and mobile were
     * set.
     */
    private void sendSmsCode() {
        SmsSendNoResigeRequestBean smsBean = new SmsSendNoResigeRequestBean();
        smsBean.setUsername(this.username);
        smsBean.setMobile(this.mobile);
        // submitPassword sends this same sms type with the reset request.
        smsBean.setSmstype(SmsSendNoResigeRequestBean.TYPE_UPDATE_PWD);
        // A new HttpParamsBuild per send gives each code request its own auth key.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(smsBean));
        HttpCallbackDecode<SmsSendResultBean> callback = new HttpCallbackDecode<SmsSendResultBean>(this.activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(SmsSendResultBean data) {
                T.s(HuoPwdForgetChangeView.this.activity, "验证码已发送");
            }
        };
        callback.setShowTs(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("发送中...");
        RxVolley.post(HttpUrls.getSmsSendUrl(), httpParamsBuild.getHttpParams(), callback);
    }

    private void submitPassword() {
        // The code is trimmed, but the new password is kept exactly as typed, spaces included.
        String smsCode = this.codeInput.getText().toString().trim();
        String newPwd = this.passwordInput.getText().toString();
        if (TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(newPwd)) {
            // An empty code or password stops here with a toast, and no request is sent.
            T.s(this.activity, "验证码和新密码不能为空");
            return;
        }
        ForgetPwdChangeRequestBean changeBean = new ForgetPwdChangeRequestBean();
        changeBean.setUsername(this.username);
        changeBean.setMobile(this.mobile);
        changeBean.setSmscode(smsCode);
        changeBean.setSmstype(SmsSendNoResigeRequestBean.TYPE_UPDATE_PWD);
        // No length or character rule is applied to the new password on this page.
        changeBean.setNew_pwd(newPwd);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(changeBean));
        HttpCallbackDecode<BaseResultBean> callback = new HttpCallbackDecode<BaseResultBean>(this.activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean data) {
                T.s(HuoPwdForgetChangeView.this.activity, "密码重置成功，请重新登录");
                HuoLoginView huoLoginView = (HuoLoginView) HuoPwdForgetChangeView.this.viewManager.getView(HuoLoginView.class);
                // If HuoLoginView is not registered, only the toast appears and this page stays
                // shown.
                if (huoLoginView != null) {
                    // setAccount fills in the username and clears the password, so the user types
                    // the new password to log in.
                    huoLoginView.setAccount(HuoPwdForgetChangeView.this.username);
                    HuoPwdForgetChangeView.this.viewManager.showView(huoLoginView);
                }
            }
        };
        callback.setShowTs(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("提交中...");
        RxVolley.post(HttpUrls.getForgetPwdChangeUrl(), httpParamsBuild.getHttpParams(), callback);
    }
}
