/*
 * Customer-service panel that is hosted in FloatMueActivity. Its close button ends that activity.
 * Its copy button copies a contact string from resources to the clipboard and shows a toast. Views
 * and resources are looked up by name through ResUtil at runtime.
 */
package com.game.sdk.view.floatview;

import android.content.ClipboardManager;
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

public class HuocustomerView extends FrameLayout implements View.OnClickListener {

    private FloatMueActivity activity;
    private ImageView closeView;
    private TextView copyQqView;


    public HuocustomerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HuocustomerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuocustomerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The hosting context must be a FloatMueActivity; any other context makes this cast throw.
        activity = (FloatMueActivity) getContext();
        FloatViewManager.getInstance(activity);
        LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_float_customer"), this);
        closeView = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_kf_img_close"));
        copyQqView = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_customer_click"));
        closeView.setOnClickListener(this);
        copyQqView.setOnClickListener(this);
    }

    public static void copyToClipboard(String stringToCopy, Context context) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trims the text before copying, so surrounding spaces in the resource never reach the
        // clipboard.
        systemService.setText(stringToCopy.trim());
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so the two ids in the layout must differ.
        if (v.getId() == closeView.getId()) {
            activity.callBackFinish();
        } else if (v.getId() == copyQqView.getId()) {
            String qq = getResources().getString(ResUtil.getResId(getContext(), "R.string.game_sdk_btn_cunsmer_qq"));
            copyToClipboard(qq, activity);
            T.s(activity, "已复制" + qq + "请到qq添加客服进行咨询");
        }


    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            // getDimension returns a float, and the cast drops the fractional pixels. The same
            // margin is then applied to both sides of the first child.
            int  dimensionPixelOffset = (int) getResources().getDimension(ResUtil.getResId(activity, "R.dimen.game_sdk_activity_horizontal_margin"));
            lp.leftMargin =  dimensionPixelOffset;
            lp.rightMargin =  dimensionPixelOffset;
        }
    }
}
