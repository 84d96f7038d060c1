/*
 * Shows a form for a real name and an ID card number inside the float menu activity, and submits
 * them to the server. Construction inflates the layout and wires the submit and close buttons.
 * fillInfo lets the account screen prefill the form from stored account data before the view is
 * shown. On submit the ID number is checked locally and sent as JSON in an HTTP POST; on the
 * callback path shown, the values are saved to the account store, the activity is told to finish,
 * and the form is locked.
 */
package com.game.sdk.view.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.domain.RealComitRequestBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.LogA;
import com.game.sdk.log.T;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.IdCardValidator;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.kymjs.rxvolley.RxVolley;

/**
 * 实名认证界面
 *
 */
public class DianRealShowView extends FrameLayout implements View.OnClickListener {

    private EditText realNameEdit, idCardEdit;          //真实姓名和身份证输入框
    private Button   commitButton;                      //提交信息按钮
    private ImageView closeButton;                      //关闭按钮

    private FloatMueActivity  activity;                      //FloatMueActivity 的对象
    private FloatViewManager viewManager;                   //管理类

    public DianRealShowView(Context context) {
        super(context);
        initViews();
    }

    public DianRealShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DianRealShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件和数据
     */
    private void initViews() {

        // The cast means this view can only be built with a FloatMueActivity as its context; any
        // other context throws ClassCastException here.
        activity =  (FloatMueActivity) getContext();
        viewManager = FloatViewManager.getInstance(activity);

        // Inflating with this as root attaches the layout as a child, so the findViewById calls
        // below can only find the form widgets after this line.
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_float_realshow"), this);

        realNameEdit = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_et_real_name"));
        idCardEdit = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_et_real_idcard"));

        commitButton = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_btn_realcommit"));
        closeButton = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_real_img_close"));

        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /***************************************************************************************************************************
     * 填写信息
     *
     **********************/
    private AccountStore accountStore = AccountStore.getInstance(getContext());
    /**
     * When verified is true, clears the hints and shows the stored name and ID number; when false,
     * the fields keep what they had.
     */
    @SuppressLint("NewApi")
    public void fillInfo(boolean verified) {
        if(verified) {
            realNameEdit.setHint("");
            idCardEdit.setHint("");

            realNameEdit.setText(accountStore.getRealName());
            idCardEdit.setText(accountStore.getRealNumber());
        }
    }

    /**
     * 设置view的位置
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On each configuration change this resets the horizontal margins of the inflated root
        // layout by changing its params object in place. With no child yet, nothing is done.
        if(this.getChildCount()>0){
            FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams)getChildAt(0).getLayoutParams();
            int margin = (int) getResources().getDimension(ResUtil.getResId(activity,"R.dimen.game_sdk_activity_horizontal_margin"));
            params.leftMargin=margin;
            params.rightMargin=margin;
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Compares ids rather than view references, so the branch relies on the two buttons having
        // distinct resource ids.
        if(v.getId() == commitButton.getId()){                  //提交信息
            submit();
        }else if(v.getId() == closeButton.getId()){             //关闭按钮
            // Asks the shared manager for the account view; if it returns null, nothing happens
            // and this form stays shown.
            HuoAccountView accountView = (HuoAccountView) viewManager.getView(HuoAccountView.class);
            if(accountView != null){
                viewManager.showView(accountView);
            }
        }
    }

    /*****************************************************************************************************************************************
     *提交
     * 提交 实名认证和身份证必须填写
     */
    private void submit() {
        // Both values are trimmed, so spaces the user types around them are neither validated nor
        // sent.
        final String realName = realNameEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();

        // Only the ID number is validated here; on failure a short message is shown and no request
        // is made.
        if (!IdCardValidator.isValid(idCard)) {
            T.s(activity, "请输入正确的身份证号码");
            return;
        }

        //http请求数据类
        RealComitRequestBean bean = new RealComitRequestBean();
        bean.setIdcard(idCard);
        bean.setRealname(realName);

        // The bean is serialized to JSON for the params builder. The same builder supplies the
        // auth key given to the callback and the POST parameters, so both come from one build.
        HttpParamsBuild builder = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));

        HttpCallbackDecode<BaseResultBean> callback = new HttpCallbackDecode<BaseResultBean>(activity, builder.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean data) {
                LogA.d("数据提交成功");
                // The saving and locking steps run only when the decoded data is null; a non-null
                // result is only logged. realName and idCard are final locals captured from
                // submit, so the saved values are the ones that were sent.
                if (data == null) {
                    LogA.d("提交成功");
                    accountStore.saveRealName(realName);
                    accountStore.saveRealNumber(idCard);

                    T.s(activity, "身份证号信息提交成功");
                    activity.callBackFinish();

                    // Making the fields unfocusable and hiding the submit button stop further
                    // edits and submissions from this form instance.
                    realNameEdit.setFocusable(false);
                    idCardEdit.setFocusable(false);
                    commitButton.setVisibility(View.INVISIBLE);
                    T.s(activity, "身份证号信息提交成功");
                }
            }

            @Override
            public void onFailure(String t, String strMsg) {
                // Leaves failure handling wholly to the base callback; nothing is saved and the
                // form stays editable.
                super.onFailure(t, strMsg);
            }
        };

        //设置loading状态
        callback.setShowTs(true);
        callback.setLoadingCancel(false);
        callback.setShowLoading(true);
        callback.setLoadMsg("提交中...");
        //发送http请求
        RxVolley.post(HttpUrls.getRealNameUrl(), builder.getHttpParams(), callback);
    }
}
