/*
 * Lets a user bind a phone number and password to the stored account through a two-step SMS flow,
 * inside a FloatMueActivity. sendSmsCode checks the typed number and posts an SMS request. On
 * success it sets codeSent and starts a 60-second countdown on the send button. submitBinding then
 * checks every input, requires codeSent, and posts phone, password and code to the bind URL. The
 * countdown runs through handler and keeps the remaining seconds in the button's tag; when it
 * reaches zero codeSent is cleared, so the code must be submitted within that window.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.InputType;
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
import com.game.sdk.util.AccountValidator;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.kymjs.rxvolley.RxVolley;

public class HuoBingdingView extends FrameLayout implements View.OnClickListener {


    /**
     * Field initializers run after super() returns and before the constructor body, so
     * getContext() is already set here and accountStore is ready when initView reads the
     * username.
     */
    private AccountStore accountStore = AccountStore.getInstance(getContext());
    EditText phoneEdit;
    EditText passwordEdit;
    private Button sendCodeButton;
    EditText codeEdit;

    private TextView accountText;
    private TextView confirmText;

    private FloatMueActivity activity;
    private FloatViewManager viewManager;

    private ImageView closeImage;
    private ImageView showPasswordImage;
    /**
     * Tracks which of the two input types the password field has; flipped on each tap of
     * showPasswordImage.
     */
    private boolean passwordVisible = false;

    /**
     * Set only when an SMS send returns data and cleared when the countdown reaches zero;
     * submitBinding refuses to post without it.
     */
    private boolean codeSent = false;

    /**
     * The context must be a FloatMueActivity, because initView casts getContext() to it; each
     * constructor runs initView right after super.
     */
    public HuoBingdingView(Context context) {
        super(context);
        initView();
    }


    /**
     * Dispatches by comparing view ids, so the four registered controls need distinct ids in the
     * inflated layout.
     */
    @Override
    public void onClick(View v) {
        // 发送验证码按钮
        if (v.getId() == sendCodeButton.getId()) {
            sendSmsCode();
        }
        // 确认绑定按钮
        else if (v.getId() == confirmText.getId()) {
            submitBinding();
        }
        // 关闭按钮
        else if (v.getId() == closeImage.getId()) {
            // Goes back to the account view only if the manager returns one; otherwise the tap
            // does nothing.
            HuoAccountView accountView = (HuoAccountView) viewManager.getView(HuoAccountView.class);
            if (accountView != null) viewManager.showView(accountView);
        }
        // 切换密码显示
        else if (v.getId() == showPasswordImage.getId()) {
            // Each tap sets the other input type and flips passwordVisible to match, so the next
            // tap goes the other way.
            if (passwordVisible) {
                passwordEdit.setInputType(0x0081);
                passwordVisible = false;
            } else {
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
            }
        }
    }


    /**
     * new Handler() binds to the looper of the thread that builds this view; the countdown
     * runnables are posted to it one second apart.
     */
    Handler handler = new Handler();

    /**
     * Re-reads the horizontal margin dimension after each configuration change, since resource
     * values can differ per configuration, and applies it to both sides of the inflated root.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //动态设置左右边距
        if (getChildCount() > 0) {
            // The cast holds because initView inflates the layout into this FrameLayout, which
            // gives its child FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(ResUtil.getResId(activity, "R.dimen.game_sdk_activity_horizontal_margin"));
            layoutParams.rightMargin = layoutParams.leftMargin;
        }
    }

    private void initView() {
        activity = (FloatMueActivity) getContext();
        viewManager = FloatViewManager.getInstance(activity);
        // Passing this as root attaches the layout as child 0, the child onConfigurationChanged
        // adjusts; every findViewById below depends on this having run.
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_float_bangding"), this);

        phoneEdit = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_et_bd_mPhoneNumber"));
        passwordEdit = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_et_bd_UserPwd"));
        codeEdit = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_et_bd_mCode"));
        sendCodeButton = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_btn_mSendCode"));

        accountText = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_tv_bd_account2"));
        confirmText = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_click_bd_confirm_tv"));

        // With no stored username the account label keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(accountStore.getUsername())) {
            accountText.setText(accountStore.getUsername());
        }

        closeImage = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_bd_img_close"));
        showPasswordImage = findViewById(ResUtil.getResId(activity, "R.id.huo_sdk_bd_img_show_pwd"));

        sendCodeButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        showPasswordImage.setOnClickListener(this);
    }

    /**
     * 绑定账号
     */
    private void submitBinding() {
        // Checks stop at the first failure with a message through T.s, in this order: phone
        // format, password of at least 6 characters, not an ascending digit run, not the number
        // already stored, a non-empty code, then a code must have been sent.
        final String password = passwordEdit.getText().toString().trim();
        final String smsCode = codeEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();

        if (!AccountValidator.isMobileNumber(phone)) {
            T.s(activity, "请输入正确的手机号");
            return;
        }

        if (password.length() < 6) {
            T.s(activity, "密码由6位以上英文或数字组成");
            return;
        }

        if (isSequentialDigits(password)) {
            T.s(activity, "亲，密码太简单，请重新输入");
            return;
        }

        // Compares with the number saved in accountStore, so rebinding the current number is
        // refused before any request.
        if (accountStore.getPhoneNumber().equals(phone)) {
            T.s(activity, "同一个号码不要重复绑定");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            T.s(activity, "请正确输入验证码");
            return;
        }
        // Because the countdown clears codeSent at zero, a code typed after the 60 seconds is
        // rejected here without a request.
        if (!codeSent) {
            T.s(activity, "未发送验证码");
            return;
        }

        BDMobileRequestBean bdMobileRequestBean = new BDMobileRequestBean();
        bdMobileRequestBean.setMobile(phone);
        bdMobileRequestBean.setPassword(password);
        bdMobileRequestBean.setSmscode(smsCode);
        bdMobileRequestBean.setSmstype("3");
        // Gson serializes the bean into HttpParamsBuild; the callback below takes its authkey from
        // this same instance, and the post sends its params.
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(bdMobileRequestBean));


        // 绑定账号
        HttpCallbackDecode<BaseResultBean> bingdingCallback = new HttpCallbackDecode<BaseResultBean>(activity, httpParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean data) {
                // A null result does nothing; otherwise the new phone is saved to accountStore
                // before the activity is finished.
                if (data != null) {
                    LogA.d("绑定账号成功" + data.getCode() + data.getMsg());
                    T.s(activity, "手机绑定账号成功");
                    accountStore.savePhoneNumber(phone);
                    activity.callBackFinish();
                }
            }

            @Override
            public void onFailure(final String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        };


        bingdingCallback.setShowTs(true);
        bingdingCallback.setLoadingCancel(false);
        bingdingCallback.setShowLoading(true);
        bingdingCallback.setLoadMsg("绑定中...");

        // The post is asynchronous: submitBinding returns at once and the result arrives in
        // bingdingCallback.
        RxVolley.post(HttpUrls.getBindMobileUrl(), httpParamsBuild.getHttpParams(), bingdingCallback);


    }

    /**
     * Returns true only for an all-digit string in which each digit is exactly one more than the
     * one before it. "123456" passes every check and returns true; "123465" fails when '6' follows
     * '4'; "654321" fails at once, since '6'+1 is not '5'. Any string with a non-digit returns
     * false. A one-digit string returns true, because the loop has nothing to compare.
     */
    public static boolean isSequentialDigits(String str) {
        if (TextUtils.isDigitsOnly(str)) {
            char prevDigit = '0';
            for (int i = 0; i < str.length(); i++) {
                if (i == 0) {
                    prevDigit = str.charAt(i);
                    continue;
                }
                char currentDigit = str.charAt(i);
                // char plus int is int arithmetic, so no wrap from '9' to '0': "7890" returns
                // false.
                if (prevDigit + 1 != currentDigit) {
                    return false;
                }
                prevDigit = currentDigit;
            }
            return true;
        }
        return false;
    }


    /**
     * 发送验证码
     */
    private void sendSmsCode() {

        // Checks the typed phone the same way submitBinding does, without the password checks. It
        // then posts an SMS request of type TYPE_UPDATE_INFO with that number and the stored
        // username.
        String phoneStr = phoneEdit.getText().toString().trim();
        if (!AccountValidator.isMobileNumber(phoneStr)) {
            T.s(activity, "请输入正确的手机号");
            return;
        }
        if (accountStore.getPhoneNumber().equals(phoneStr)) {
            T.s(activity, "同一个号码不能重复绑定");
            return;
        }
        SmsSendNoResigeRequestBean smsSendNoResigeRequestBean = new SmsSendNoResigeRequestBean();
        smsSendNoResigeRequestBean.setMobile(phoneStr);
        smsSendNoResigeRequestBean.setSmstype(SmsSendNoResigeRequestBean.TYPE_UPDATE_INFO);
        smsSendNoResigeRequestBean.setUsername(accountStore.getUsername());
        HttpParamsBuild bdParamsBuild = new HttpParamsBuild(JsonUtil.getGson().toJson(smsSendNoResigeRequestBean));

        HttpCallbackDecode<SmsSendResultBean> smsCallback = new HttpCallbackDecode<SmsSendResultBean>(activity, bdParamsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(SmsSendResultBean data) {
                if (data != null) {
                    // codeSent is set only after the server returns non-null data, so a failed
                    // send leaves submitBinding blocked.
                    codeSent = true;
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
        // Each step stores the remaining seconds in the button's tag and schedules the next step
        // one second later, which reads the tag back. startCountdown(60) shows 60秒, 59秒 and so on
        // down to 1秒, then reaches 0 about 60 seconds after the send.
        sendCodeButton.setTag(i);
        if (i <= 0) {
            // At zero the button is re-enabled and codeSent is cleared, ending the window in which
            // submitBinding accepts a code.
            codeSent = false;
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setClickable(true);
        } else {
            // Making the button unclickable during the countdown stops a second send while a code
            // is pending.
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
     * The XML constructors follow the same path: super, then initView.
     */
    public HuoBingdingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoBingdingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
