/*
 * Real-name entry panel: it inflates its layout into itself and wires the cancel, submit and close
 * controls, each of which ends by asking the hosting GameRealNameActivity to finish through
 * callBackFinish. Submit first checks locally that the entered ID number is non-empty and exactly
 * 18 characters, showing a toast and staying open otherwise. On configuration changes it resets
 * the horizontal margins of its first child from a dimension resource.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.game.sdk.log.LogUtil;
import com.game.sdk.ui.GameRealNameActivity;
import com.game.sdk.util.ResUtil;

public class DianRealView extends FrameLayout implements View.OnClickListener {

	private EditText realNumEdit;
	private Button cancelButton,submitButton;
	private GameRealNameActivity activity;
	private ImageView closeView;

	public DianRealView(Context context) {
		super(context);
		initViews();
	}

	public DianRealView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public DianRealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		// The cast means this view can only be built with a GameRealNameActivity as its context;
		// any other context throws ClassCastException.
		activity = (GameRealNameActivity) getContext();
		FloatViewManager.getInstance(activity);
		// Inflating with this view as root attaches the layout as its first child, which is the
		// child onConfigurationChanged later adjusts.
		LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(),"layout","game_sdk_include_real"), this);

		realNumEdit = findViewById(ResUtil.getResId(getContext(),"R.id.dian_sdk_et_RealNum"));
		cancelButton = findViewById(ResUtil.getResId(getContext(),"R.id.huo_sdk_btn_ReaCancel"));
		submitButton = findViewById(ResUtil.getResId(getContext(),"R.id.huo_sdk_btn_ReaSubmit"));
		closeView = findViewById(ResUtil.getResId(getContext(),"R.id.dian_sdk_iv_close"));

		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		/**
		 * 取消按钮
		 */
		if (v.getId() == cancelButton.getId()) {
			activity.callBackFinish();
		}
		/**
		 * 提交按钮
		 */
		else if (v.getId() == submitButton.getId()) {
			LogUtil.debug("test ==  进入");
			String idStr = realNumEdit.getText().toString();

			if (TextUtils.isEmpty(idStr)) {
				LogUtil.debug("test ==  身份证号码不能为空");
				Toast.makeText(activity, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The length must be exactly 18: 17 or 19 characters both show the toast and keep the
			// panel open, while the characters themselves are not examined.
			if (idStr.length() != 18) {
				LogUtil.debug("test ==  身份证号码不少于18位");
				Toast.makeText(activity, "身份证号码不少于18位", Toast.LENGTH_SHORT).show();
				return;
			}

			//这里不做后台验证，SDK验证一下 就OK了
			activity.callBackFinish();
		}
		/**
		 * 关闭按钮
		 */
		else if (v.getId() == closeView.getId()) {
			activity.callBackFinish();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 屏幕切换的时候，根据当前活动界面的方向重新大小
		if (getChildCount() > 0) {
			View childAt = getChildAt(0);
			LayoutParams params = (LayoutParams) childAt.getLayoutParams();
			params.leftMargin = (int) getResources().getDimension(ResUtil.getResId(activity,"R.dimen.game_sdk_activity_horizontal_margin"));
			// The right margin copies the left so both sides get the same inset.
			params.rightMargin = params.leftMargin;
		}
	}
}
