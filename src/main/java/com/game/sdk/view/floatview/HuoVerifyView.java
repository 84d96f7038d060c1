/*
 * Verifies the account's stored phone number with an SMS code; no number is typed here. initView
 * shows the stored number masked. sendSmsCode posts an SMS request for that number and the stored
 * username and, on success, starts a 60-second countdown on the send button, driven by handler and
 * the button's tag. submitVerify posts the stored number and the typed code to the verify URL. The
 * close control switches the float manager back to HuoAccountView.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.domain.BDMobileRequestBean;
import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.domain.SmsSendNoResigeRequestBean;
import com.game.sdk.domain.SmsSendResultBean;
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

public class HuoVerifyView extends FrameLayout implements View.OnClickListener {

    private TextView accountText;
    private EditText codeEdit;
    private Button sendCodeButton;
    private TextView confirmText;
    private ImageView closeImage;

    private FloatMueActivity activity;
    private FloatViewManager viewManager;

    /**
     * Assigned during field initialization, which runs after super() and before initView, so
     * initView can already read the stored number for the label.
     */
    private AccountStore accountStore = AccountStore.getInstance(getContext());

    public HuoVerifyView(Context context) {
        super(context);
        initView();
    }


    /**
     * Branches compare view ids, so the three registered controls need distinct ids in the layout.
     */
    @Override
    public void onClick(View v) {
        // 发送验证码按钮
        if (v.getId() == sendCodeButton.getId()) {
            sendSmsCode();
        }
        // 确认验证按钮
        else if (v.getId() == confirmText.getId()) {
            submitVerify();
        }
        // 关闭按钮
        else if (v.getId() == closeImage.getId()) {
            // Close returns to the account view held by viewManager rather than finishing the
            // activity.
            viewManager.showView(viewManager.getView(HuoAccountView.class));
        }
    }


    /**
     * Created on the thread that builds the view and bound to its looper; each countdown step is
     * posted here with a one-second delay.
     */
    Handler handler = new Handler();

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //动态设置左右边距
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(ResUtil.getResId(activity, "R.dimen.game_sdk_activity_horizontal_margin"));
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
    }

    private void initView() {
        // getContext() must be a FloatMueActivity, or this cast throws ClassCastException.
        activity = (FloatMueActivity) getContext();
        viewManager = FloatViewManager.getInstance(activity);
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_view_verify"), this);
        codeEdit = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_et_verify_mCode"));
        sendCodeButton = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_btn_verify_mSendCode"));

        confirmText = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_click_verify_confirm_tv"));
        accountText = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_tv_verify_account2"));
        // maskPhone masks the label: 13812345678 becomes 138****5678, and a value with no run of
        // 11 digits is shown unchanged. The stored number must be non-null here, since replaceAll
        // is called on it.
        accountText.setText(maskPhone(accountStore.getPhoneNumber()));

        // Looked up by the same id name the bind view uses for its close control, so this layout
        // must define it as well.
        closeImage = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_bd_img_close"));


        sendCodeButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }


    /**
     * 手机号验证
     */
    private void submitVerify() {

        // Only an empty code is rejected locally; the mobile number comes from accountStore rather
        // than an input, and the request carries no password.
        final String smsCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            T.s(activity, "验证码为空");
            return;
        }

        BDMobileRequestBean bdMobileRequestBean = new BDMobileRequestBean();
        bdMobileRequestBean.setMobile(accountStore.getPhoneNumber());
        bdMobileRequestBean.setSmscode(smsCode);
        bdMobileRequestBean.setSmstype("3");
        // Gson serializes the bean; the callback receives the authkey from this same
        // HttpParamsBuild whose params are posted.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(bdMobileRequestBean));


        // 验证手机号
        HttpCallbackDecode<BaseResultBean> verifyCallback = new HttpCallbackDecode<BaseResultBean>(activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean data) {
                LogA.d("验证成功");
                if (data == null) {
                    LogA.d("验证成功");
                    T.s(activity, "手机号验证通过,重新进行账号绑定");
                    HuoBingdingView bingdingView = (HuoBingdingView) viewManager.getView(HuoBingdingView.class);
                    if (bingdingView != null) {
                        viewManager.showView(bingdingView);
                    }
                }
            }

            @Override
            public void onFailure(final String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        };

        verifyCallback.setShowTs(true);
        verifyCallback.setLoadingCancel(false);
        verifyCallback.setShowLoading(true);
        verifyCallback.setLoadMsg("验证中...");

        // The post is asynchronous: submitVerify returns at once and the outcome is handled in
        // verifyCallback.
        RxVolley.post(HttpUrls.getVerifyMobileUrl(), httpParamsBuild.getHttpParams(), verifyCallback);

    }


    /**
     * 验证显示手机号
     */
    private String maskPhone(String phoneNumber) {
        // 使用String.replaceAll替换中间四位为星号
        // 正则表达式(\\d{3})\\d{4}(\\d{4})匹配11位数字的手机号
        // $1是第一组，即前三位数字
        // $2是第二组，即后四位数字
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // Sends with no local check, to the number saved in accountStore with the stored username
        // and type TYPE_UPDATE_INFO. This is the same request shape the bind view builds for a
        // typed number.
        SmsSendNoResigeRequestBean smsSendNoResigeRequestBean = new SmsSendNoResigeRequestBean();
        smsSendNoResigeRequestBean.setMobile(accountStore.getPhoneNumber());
        smsSendNoResigeRequestBean.setSmstype(SmsSendNoResigeRequestBean.TYPE_UPDATE_INFO);
        smsSendNoResigeRequestBean.setUsername(accountStore.getUsername());
        HttpParamsBuild bdParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(smsSendNoResigeRequestBean));

        HttpCallbackDecode<SmsSendResultBean> smsCallback = new HttpCallbackDecode<SmsSendResultBean>(activity, bdParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(SmsSendResultBean data) {
                // A non-null result starts the countdown from 60; a null one leaves the button
                // enabled and its label as it was.
                if (data != null) {
                    T.s(activity, "验证码已发送，请按照短信提示填写");
                    startCountdown(60);
                }
            }
        };


        smsCallback.setShowTs(true);
        smsCallback.setLoadingCancel(false);
        smsCallback.setShowLoading(true);
        smsCallback.setLoadMsg("发送中...");


        RxVolley.post(HttpUrls.getSmsSendUrl(), bdParamsBuild.getHttpParams(), smsCallback);

    }

    /**
     * 验证码按钮倒计时
     */
    private void startCountdown(int i) {
        // Worked steps: startCountdown(2) stores 2 in the tag, disables the button and shows 2秒. A
        // second later the runnable reads 2 back and calls startCountdown(1), then
        // startCountdown(0), which restores the label and re-enables the button. The tag carries
        // the count between steps.
        sendCodeButton.setTag(i);
        if (i <= 0) {
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(i + "秒");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int seconds = (int) sendCodeButton.getTag();
                    startCountdown(seconds - 1);
                }
            }, 1000);
        }
    }


    /**
     * The XML constructors follow the same path as the code constructor: super, then initView.
     */
    public HuoVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
