/*
 * Shows a fixed panel in the float activity with a close control and a copy control. Close
 * finishes the activity through callBackFinish; copy only shows a placeholder message through T.s.
 * initView inflates the layout into this FrameLayout and wires both controls to onClick, and
 * onConfigurationChanged reapplies the horizontal margin to the inflated root.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.log.T;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;

public class HuoGzhView extends FrameLayout implements View.OnClickListener {

    private ImageView closeImage;
    private TextView copyText;
    private FloatMueActivity activity;


    public HuoGzhView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // getContext() must be a FloatMueActivity, or this cast throws ClassCastException.
        activity = (FloatMueActivity) getContext();
        FloatViewManager.getInstance(activity);
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_floa_gzh"), this);
        closeImage = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_gzh_img_close"));
        copyText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_gzh_copy"));
        closeImage.setOnClickListener(this);
        copyText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == closeImage.getId()) {
            activity.callBackFinish();
        } else if (v.getId() == copyText.getId()) {
            T.s(activity, "敬请期待");
        }
    }

    /**
     * Reads the margin dimension again for the new configuration and sets it as both left and
     * right margin of the first child.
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

    /**
     * Each constructor inflates and wires the view through initView right after super.
     */
    public HuoGzhView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoGzhView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
