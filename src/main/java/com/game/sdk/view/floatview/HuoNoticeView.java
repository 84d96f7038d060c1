/*
 * Shows a notice panel in the float activity. initView inflates the layout, fills the content text
 * with a fixed HTML message, centers it, and wires the close control, which finishes the activity
 * through callBackFinish. onConfigurationChanged reapplies the horizontal margin to the inflated
 * root after each configuration change.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.LogA;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.kymjs.rxvolley.RxVolley;

public class HuoNoticeView extends FrameLayout implements View.OnClickListener {

    private TextView closeText;
    private FloatMueActivity activity;
    private TextView contentText;

    public HuoNoticeView(Context context) {
        super(context);
        initView();
    }


    // 网络获取公告
    private void getNotice() {

        BaseRequestBean baseRb = new BaseRequestBean();
        HttpParamsBuild httpParams = new HttpParamsBuild(JsonUtil.getGson().toJson(baseRb));


        // 公告
        HttpCallbackDecode<BaseResultBean> getCallback = new HttpCallbackDecode<BaseResultBean>(activity, httpParams.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean baseResult) {
                LogA.d("验证成功");
                if (baseResult != null) {
                    LogA.d("获取公告成功");
                    Spanned spanned = Html.fromHtml(baseResult.getMsg());
                    contentText.setText(spanned);
                }

            }

            @Override
            public void onFailure(final String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        };

        getCallback.setShowTs(true);
        getCallback.setLoadingCancel(false);
        getCallback.setShowLoading(true);
        getCallback.setLoadMsg("公告获取中...");

        RxVolley.post(HttpUrls.getNoticeUrl(), httpParams.getHttpParams(), getCallback);

    }


    /**
     * Only the close control is registered with this listener, so only its id is checked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == closeText.getId()) {
            activity.callBackFinish();
        }
    }

    /**
     * The margin is resolved from resources on every change, so a value specific to the new
     * configuration takes effect. The cast holds because the child was inflated into this
     * FrameLayout.
     */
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
        // getContext() must be a FloatMueActivity, since it is cast here and later used for
        // callBackFinish and resource lookups.
        activity = (FloatMueActivity) getContext();
        FloatViewManager.getInstance(activity);

        // Attaching the inflated layout to this view makes it child 0, the child
        // onConfigurationChanged adjusts; both findViewById calls depend on this having run.
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_float_notice"), this);
        closeText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_click_tv_notice"));
        contentText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_content_text"));


        // Html.fromHtml turns the br and b tags into line breaks and a bold span, so the message
        // shows in bold with a line break before and after.
        Spanned spanned = Html.fromHtml("<br><b>公告功能暂时无法使用，请前往公众号或者客服进行相关信息查看，谢谢</b><br>");
        contentText.setText(spanned);
        contentText.setGravity(Gravity.CENTER);
        // LinkMovementMethod makes any URL spans in the text respond to taps and lets the text
        // scroll.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        closeText.setOnClickListener(this);
    }

    /**
     * Every constructor goes through initView, so the content is set the same way whether the view
     * is built in code or from XML.
     */
    public HuoNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
