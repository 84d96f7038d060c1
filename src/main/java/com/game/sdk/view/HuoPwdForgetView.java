/*
 * Runs the forgotten-password step. The user enters an account, which is posted to the forgot-user
 * endpoint, and the decoded reply picks the next screen. A non-empty user list goes to
 * SelectAccountView. Otherwise, a returned mobile hands the username and mobile to
 * HuoPwdForgetChangeView, and an empty mobile opens a confirm dialog offering a QQ chat. Screens
 * are switched through the FloatViewManager bound to the hosting GmaeLoginActivity, and the
 * dialogPending flag blocks all clicks while that dialog is up.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.sdk.domain.ForgetUserRequestBean;
import com.game.sdk.domain.ForgetUserResultBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.LogA;
import com.game.sdk.log.T;
import com.game.sdk.ui.GmaeLoginActivity;
import com.game.sdk.util.AccountValidator;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/**
 * 找回密码界面
 */
public class HuoPwdForgetView extends FrameLayout implements View.OnClickListener {
    private EditText accountInput;
    private Button submitButton;
    private ImageView closeButton;
    private GmaeLoginActivity activity;
    private FloatViewManager viewManager;
    /**
     * True only from just before the no-mobile dialog is shown until either of its buttons is
     * pressed; onClick ignores every click while it is set.
     */
    private boolean dialogPending;

    public HuoPwdForgetView(Context context) {
        super(context);
        this.dialogPending = false;
        this.initViews();
    }

    public HuoPwdForgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dialogPending = false;
        this.initViews();
    }

    public HuoPwdForgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dialogPending = false;
        // Each constructor clears the flag before initViews, so inflation and listener wiring
        // happen the same way however the view is created.
        this.initViews();
    }

    @Override
    public void onClick(View v) {
        // Clicks behind the open dialog are dropped here, so neither a second request nor a screen
        // switch can start until the dialog is answered.
        if (this.dialogPending) {
            return;
        }
        if (v.getId() == this.submitButton.getId()) {
            this.submitAccount();
        } else if (v.getId() == this.closeButton.getId()) {
            // Close returns to the login view only if the manager holds one; when getView gives
            // null, the click does nothing.
            HuoLoginView huoLoginView = (HuoLoginView) this.viewManager.getView(HuoLoginView.class);
            if (huoLoginView != null) {
                this.viewManager.showView(huoLoginView);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Child 0 is the layout inflated in initViews. Its side margins are reread from the
        // dimension resource under the new configuration, and the right margin mirrors the left.
        if (this.getChildCount() > 0) {
            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) this.getChildAt(0).getLayoutParams();
            mainParams.leftMargin=(int) getResources().getDimension(ResUtil.getResId(activity,"R.dimen.game_sdk_activity_horizontal_margin"));
            mainParams.rightMargin=mainParams.leftMargin;
        }
    }

    private void initViews() {
        // The cast makes this view usable only with a GmaeLoginActivity context; any other context
        // throws ClassCastException during construction.
        this.activity = (GmaeLoginActivity) this.getContext();
        this.viewManager = FloatViewManager.getInstance(this.activity);
        // Passing this as root attaches the inflated layout under this FrameLayout, which is what
        // onConfigurationChanged relies on when it reads getChildAt(0).
        LayoutInflater.from(this.getContext()).inflate(ResUtil.getResId(this.getContext(), "layout","game_sdk_include_login_forget"), this);
        this.accountInput = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_et_loginAccount_forget"));
        this.submitButton = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_btn_loginSubmit_forget"));
        this.closeButton = this.findViewById(ResUtil.getResId(this.getContext(), "R.id.huo_sdk_account_forget_close"));
        this.submitButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * 提交账号
     */
    private void submitAccount() {
        // Input is trimmed before the checks, so "  abc123  " is validated and sent as "abc123".
        String username = this.accountInput.getText().toString().trim();
        if (!AccountValidator.isValidAccount(username)) {
            T.s(this.activity, "账号只能由6至16位英文或数字组成");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            T.s(this.activity, "账号不能不能为空");
            return;
        }
        ForgetUserRequestBean forgetUserRequestBean=new ForgetUserRequestBean();
        forgetUserRequestBean.setUsername(username);
        // The request body is the Gson JSON of the bean. The builder's auth key is handed to the
        // callback so it decodes the reply paired with these params.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(forgetUserRequestBean));
        HttpCallbackDecode<ForgetUserResultBean> callback = new HttpCallbackDecode<ForgetUserResultBean>(this.activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(ForgetUserResultBean data) {
                if (data!=null) {
                    // Any non-null list with at least one entry, even a single account, goes to
                    // the selection view; only a null or empty list reaches the single-account
                    // branch.
                    if (data.getUserlist()!=null&&data.getUserlist().size()>=1){
                        //多个账号，选择
                        LogA.d("返回的用户名多个");
                        LogA.d("打印用户名："+data.getUsername());
                        SelectAccountView selectAccountView=(SelectAccountView) HuoPwdForgetView.this.viewManager.getView(SelectAccountView.class);
                        selectAccountView.setUserNameList(data.getUserlist());
                        HuoPwdForgetView.this.viewManager.showView(HuoPwdForgetView.this.viewManager.getView(SelectAccountView.class));
                    }else {
                        //单个账号
                        LogA.d("返回只有手机号和用户名,列表为0");
                        String username=data.getUsername();
                        String mobile=data.getMobile();
                        LogA.d("打印用户名："+username);
                        // A null or empty mobile means the change-password screen is not offered.
                        if (TextUtils.isEmpty(mobile)){
                            LogA.d("手机号验证为空，不进行账号密码修改");
                            // The flag is raised before the dialog appears so taps reaching the
                            // view meanwhile are ignored.
                            HuoPwdForgetView.this.dialogPending = true;
                            DialogUtil.showConfirmDialog(HuoPwdForgetView.this.activity, false,"账号未绑定手机号，请联系客服进行密码找回","确定","返回", new DialogUtil.DialogButtonListener() {
                                @Override
                                public void onConfirm() {
                                    HuoPwdForgetView.this.dialogPending = false;
                                    // Confirm clears the flag first, so the view is clickable
                                    // again even if opening the chat fails.
                                    HuoPwdForgetView.this.openQqChat("123456789");
                                }

                                @Override
                                public void onCancel() {
                                    HuoPwdForgetView.this.dialogPending = false;
                                }
                            });
                        }else {
                            LogA.d("手机号验证为不为空，进行账号密码修改");
                            HuoPwdForgetChangeView pwdForgetChangeView = (HuoPwdForgetChangeView) HuoPwdForgetView.this.viewManager.getView(HuoPwdForgetChangeView.class);
                            if (pwdForgetChangeView != null) {
                                pwdForgetChangeView.setAccountInfo(username,mobile);
                                HuoPwdForgetView.this.viewManager.showView(pwdForgetChangeView);
                            }
                        }
                    }

                }
            }
        };
        callback.setShowTs(true);
        // The loading indicator shows the query message and cannot be cancelled by the user while
        // the request runs.
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("账号信息查询中...");
        // The POST is asynchronous; onDataSuccess handles the decoded reply later and ignores null
        // data.
        RxVolley.post(HttpUrls.getForgetUserUrl(), httpParamsBuild.getHttpParams(), callback);
    }

    /**
     * Fires ACTION_VIEW on an mqqwpa chat URI built from the given number. callBackFinish runs
     * only if startActivity returns normally; when no app handles the URI, the thrown exception is
     * caught and a message is shown instead.
     */
    public void openQqChat(String qq){
        try {
            String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq;
            activity.startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url)));
            activity.callBackFinish();
        } catch (Exception e) {
            T.s(activity,"未安装手Q或安装的版本不支持");
        }
    }


}
