/*
 * Password-change panel that is hosted in FloatMueActivity. It shows the current account name,
 * three password fields with show/hide toggles, and a submit button. On submit, changePassword
 * checks the input locally and then posts a JSON request. On success it closes the activity and
 * tells GameSdkInnerManager that the password changed. Views and resources are resolved by name
 * through ResUtil at runtime.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.domain.ChangPwdRequestBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.LogA;
import com.game.sdk.log.T;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.kymjs.rxvolley.RxVolley;

public class HupPwdChanngView extends FrameLayout implements View.OnClickListener {
    private FloatMueActivity activity;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private ImageView oldPwdToggle;
    private ImageView newPwdToggle;
    private ImageView confirmPwdToggle;
    private ImageView closeView;
    private TextView accountView;
    private TextView changePwdView;
    /**
     * The three flags start false, meaning the layout shows each field with its text hidden. Each
     * toggle flips its own flag and the field's input type together.
     */
    private boolean showOldPwd = false;
    private boolean showNewPwd = false;
    private boolean showConfirmPwd = false;

    public HupPwdChanngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    public HupPwdChanngView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public HupPwdChanngView(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        // The hosting context must be a FloatMueActivity; any other context makes this cast throw.
        this.activity = (FloatMueActivity)this.getContext();
        FloatViewManager.getInstance(this.activity);
        LayoutInflater.from(this.getContext()).inflate(ResUtil.getResId(this.getContext(), "layout", "game_sdk_include_float_pwdchang"), this);
        this.accountView = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_tv_chang_account2"));
        this.changePwdView = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_click_tv_change_Pwd"));
        // The username comes from AccountStore when the view is built and is not refreshed later.
        this.accountView.setText(AccountStore.getInstance(this.activity).getUsername());
        this.accountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                T.s(HupPwdChanngView.this.activity, "将为当前的账号进行密码修改");
            }
        });
        this.oldPwdInput = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_et_oldPwd"));
        this.newPwdInput = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_et_newPwd"));
        this.confirmPwdInput = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_et_newPwd_two"));
        this.oldPwdToggle = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_img_old_show_pwd"));
        this.newPwdToggle = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_img_new_show_pwd"));
        this.confirmPwdToggle = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_img_show_new_pwdtwo"));
        this.closeView = this.findViewById(ResUtil.getResId(this.activity, "R.id.huo_sdk_pwd_img_close"));
        this.closeView.setOnClickListener(this);
        this.confirmPwdToggle.setOnClickListener(this);
        this.newPwdToggle.setOnClickListener(this);
        this.oldPwdToggle.setOnClickListener(this);
        this.changePwdView.setOnClickListener(this);
    }

    // 129: hidden password text, 144: visible password text
    @Override
    public void onClick(View v) {
        // Each toggle switches its field between hidden and visible password input and records the
        // new state in its flag.
        if(v.getId() == this.oldPwdToggle.getId()) {
            if(this.showOldPwd) {
                this.oldPwdInput.setInputType(129);
                this.showOldPwd = false;
            } else {
                this.oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.showOldPwd = true;
            }
        } else if(v.getId() == this.changePwdView.getId()) {
            // Submission validates and sends in one step; nothing is sent when validation fails.
            this.changePassword();
        } else if(v.getId() == this.closeView.getId()) {
            this.activity.callBackFinish();
        } else if(v.getId() == this.newPwdToggle.getId()) {
            if(this.showNewPwd) {
                this.newPwdInput.setInputType(129);
                this.showNewPwd = false;
            } else {
                this.newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.showNewPwd = true;
            }
        } else if(v.getId() == this.confirmPwdToggle.getId()) {
            if(this.showConfirmPwd) {
                this.confirmPwdInput.setInputType(129);
                this.showConfirmPwd = false;
            } else {
                this.confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                this.showConfirmPwd = true;
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.getChildCount() > 0) {
            LayoutParams lp = (LayoutParams)this.getChildAt(0).getLayoutParams();
            int dimensionPixelOffset = (int)this.getResources().getDimension(ResUtil.getResId(this.activity, "R.dimen.game_sdk_activity_horizontal_margin"));
            lp.leftMargin = dimensionPixelOffset;
            lp.rightMargin = dimensionPixelOffset;
        }

    }

    private void changePassword() {
        // All three values are trimmed first. For example, a new password " xyz " and a
        // confirmation "xyz" both become "xyz" and count as equal.
        String oldPwd = this.oldPwdInput.getText().toString().trim();
        String confirmPwd = this.confirmPwdInput.getText().toString().trim();
        String newPwd = this.newPwdInput.getText().toString().trim();
        // Checks for empty fields before checking for a match, so an empty field shows the
        // empty-password toast even when the two new values differ.
        if(!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd) && !TextUtils.isEmpty(oldPwd)) {
            if(newPwd.equals(confirmPwd)) {
                ChangPwdRequestBean bean = new ChangPwdRequestBean();
                bean.setNew_pwd(newPwd);
                bean.setOld_pwd(oldPwd);
                bean.setVerify_pwd(confirmPwd);
                // The bean is serialized to JSON with the shared Gson instance. HttpParamsBuild
                // then gives both the request parameters and the auth key that the callback uses
                // to decode the reply.
                HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
                HttpCallbackDecode<BaseResultBean> httpCallback = new HttpCallbackDecode<BaseResultBean>(this.activity, build.getAuthkey()) {
                    @Override
                    public void onDataSuccess(BaseResultBean data) {
                        if(data == null) {
                            T.s(HupPwdChanngView.this.activity, "修改密码成功");
                            // Finishes the hosting activity before notifying GameSdkInnerManager
                            // of the change.
                            HupPwdChanngView.this.activity.callBackFinish();
                            GameSdkInnerManager.getInstance().onPasswordChanged();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The parent's failure handling runs first, and then the code and message
                        // are logged.
                        super.onFailure(code, msg);
                        LogA.d("onFailure code:" + code + msg);
                    }
                };
                httpCallback.setShowTs(true);
                // The loading indicator cannot be cancelled, so the panel stays blocked until the
                // request finishes.
                httpCallback.setLoadingCancel(false);
                httpCallback.setShowLoading(true);
                httpCallback.setLoadMsg("修改密码中...");
                RxVolley.post(HttpUrls.getChangePwdUrl(), build.getHttpParams(), httpCallback);
            } else {
                T.s(this.activity, "两次密码输入不一致，请重新输入");
            }
        } else {
            T.s(this.activity, "密码为空，请重新输入");
        }

    }
}
