/*
 * Shows the logged-in user's account name, masked mobile number, verification status and chosen
 * avatar, and routes taps to related float screens. On construction it reads the username, real
 * name and phone from the account store, fills the text views and sets two flags that later decide
 * which screen a tap opens. Taps on the verification and mobile entries ask the shared view
 * manager for the real-name, phone-binding or verify view. Tapping the avatar opens a confirm
 * dialog and then a popup list, and a tap there saves the chosen index and updates the avatar.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.log.LogA;
import com.game.sdk.log.T;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;

/**
 * 账号信息界面
 *
 */
public class HuoAccountView extends FrameLayout implements View.OnClickListener {

	/**
	 * Initializers run before the constructor's initView call, so the true values set in initView
	 * are not reset afterwards.
	 */
	private boolean realNameVerified = false;  	//实名认证(默认为未实名认证)
	private boolean mobileBound = false; 		//手机绑定(默认为未绑定)

	/**
	 * loadUserInfo replaces these defaults with whatever the store returns, which may be null; the
	 * TextUtils.isEmpty checks treat null and empty alike.
	 */
	private String account = "";    //账号
	private String realName = "";   //真实姓名
	private String mobile = "";      //手机号

	private TextView accountText;    //账号
	private TextView realNameText;   //未认证
	private TextView mobileText;     //未绑定

	private FloatMueActivity activity;                   //FloatMueActivity 对象
	private FloatViewManager viewManager;                //管理类
	private AccountStore accountStore;                  //账号信息

	public HuoAccountView(Context context) {
		super(context);
		// accountStore must be set before initView, because loadUserInfo reads it.
		accountStore = AccountStore.getInstance(getContext());
		initView();
	}

	public HuoAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		accountStore = AccountStore.getInstance(getContext());
		initView();
	}

	public HuoAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		accountStore = AccountStore.getInstance(getContext());
		initView();
	}

	private ImageView closeButton;              //关闭按钮
	private CircleImageView avatarImage;      //头像
	private PopupWindow iconPopup;              //弹起选择头像列表框
	private IconAdapter iconAdapter;     		 //适配器

	/**初始化布局，数据以及事件注册*/
	private void initView() {
		activity = (FloatMueActivity) getContext();
		viewManager = FloatViewManager.getInstance(activity);

		//往FrameLayout中添加布局
		LayoutInflater.from(getContext()).inflate(ResUtil.getResId(getContext(), "layout", "game_sdk_include_float_account"), this);
		// loadUserInfo fills only the string fields, so it can run before the widgets are looked
		// up; the checks below then read those fields.
		loadUserInfo();//加载用户信息

		//初始化控件
		accountText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_account2"));//账号
		mobileText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_mob2"));//已绑定手机号
		realNameText = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_tv_rz2"));//已验证真实姓名

		avatarImage = findViewById(ResUtil.getResId(getContext(), "R.id.dian_sdk_float_iv_user_image"));//头像
		closeButton = findViewById(ResUtil.getResId(getContext(), "R.id.huo_sdk_account_close"));      //关闭按钮

		// The drawable name is the fixed prefix with the stored icon id appended, resolved by name
		// through ResUtil.
		String iconName = "R.drawable.game_sdk_user_icon"+ AccountStore.getInstance(activity).getUserIconId();
		LogA.e("resId"+iconName);
		avatarImage.setImageResource(ResUtil.getResId(activity,iconName));

		// Finishing is only requested; the code below still runs, so the other texts and all
		// listeners are still set.
		if (!TextUtils.isEmpty(account)) {//账号名
			accountText.setText(account);
		} else {
			LogA.d("账号信息为空直接返回");
			activity.callBackFinish();
		}

		if (TextUtils.isEmpty(mobile)) {//用户是否绑定手机号
			mobileText.setText("未绑定");
		} else {
			// mobileBound is set only here, so a stored number makes later taps open the
			// change-number dialog instead of the binding screen.
			mobileText.setText(maskMobile(mobile));
			mobileBound = true;
		}

		if (TextUtils.isEmpty(realName)) {//用户是否认证了身份
			realNameText.setText("未认证");
		} else {
			realNameText.setText("已认证");
			realNameVerified = true;
		}
		accountText.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		realNameText.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);

	}

	/**加载用户信息*/
	private void loadUserInfo() {
		account =  accountStore.getUsername();

		realName = accountStore.getRealName();
		mobile = accountStore.getPhoneNumber();
	}

	@Override
	public void onClick(View v) {
		// Both branches fetch the same real-name view and differ only in the flag passed to
		// fillInfo, which prefills stored data only for a verified user.
		if(v.getId() == realNameText.getId()){       				//实名认证
			if(realNameVerified) {
				DianRealShowView realShow = (DianRealShowView) viewManager.getView(DianRealShowView.class);
				if (realShow != null) {
					realShow.fillInfo(true);
					viewManager.showView(realShow);
				}
			}else {
				DianRealShowView realShow = (DianRealShowView) viewManager.getView(DianRealShowView.class);
				if (realShow != null) {
					realShow.fillInfo(false);
					viewManager.showView(realShow);
				}
			}
		}else if(v.getId() == mobileText.getId()){         //手机绑定
			if(mobileBound) {
				showUnbindDialog();
			}else{//手机未绑定的话跳到手机绑定界面
				HuoBingdingView bindphone = (HuoBingdingView) viewManager.getView(HuoBingdingView.class);
				if(bindphone != null){
					viewManager.showView(bindphone);
				}
			}
		}else if(v.getId() == accountText.getId()){         //账号
			T.s(activity, "您当前的账号为"+account);
		}else if(v.getId() == avatarImage.getId()){         //用户头像
			LogA.e(""+"circleImageView");
			showAvatarDialog();
		}else if(v.getId() == closeButton.getId()){         //关闭按钮
			activity.callBackFinish();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.getChildCount()>0){
			FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams)getChildAt(0).getLayoutParams();
			int margin = (int)getResources().getDimension(ResUtil.getResId(activity,"R.dimen.game_sdk_activity_horizontal_margin"));
			params.leftMargin=margin;
			params.rightMargin=margin;
		}
	}

	/**
	 * 确认是否要修改已绑定的手机号
	 */
	private void showUnbindDialog() {
		DialogUtil.showConfirmDialog(activity, true, "是否修改已绑定的手机号", "去修改", "取消", new DialogUtil.DialogButtonListener() {
			@Override
			public void onConfirm() {
				HuoVerifyView verify = (HuoVerifyView) viewManager.getView(HuoVerifyView.class);
				if(verify != null){
					viewManager.showView(verify);
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 确认是否要修改头像
	 */
	private void showAvatarDialog() {
		DialogUtil.showConfirmDialog(activity, true, "是否修改头像", "去修改", "取消", new DialogUtil.DialogButtonListener() {
			@Override
			public void onConfirm() {
				showIconPopup(avatarImage, 300);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 手机号码中间4位改为星号
	 *
	 * @param mobile
	 * @return
	 */
	private String maskMobile(String mobile) {
		// Keeps the first three and last four digits of each eleven-digit run and stars the
		// middle, so 12345678901 becomes 123****8901; input with no such run comes back unchanged.
		return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
	}

	/**
	 * 用户头像对话框列表适配器
	 */
	private class IconAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return avatarResIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their inflated layout, but the image and its listener are set
			// again for each position, so a reused row never acts for its old position.
			if (convertView == null){
				convertView = LayoutInflater.from(activity).inflate(ResUtil.getResId(activity,"R.layout.game_sdk_pop_record_account_icon_list_item"), null);
			}

			ImageView iconImage = convertView.findViewById(ResUtil.getResId(activity,"R.id.huo_sdk_iv_usericon"));
			iconImage.setImageResource(ResUtil.getResId(activity,avatarResIds[position]));

			// The image's own listener handles the choice, while the ListView item listener only
			// dismisses the popup. The zero-based position is saved as the icon id and the avatar
			// here updates at once.
			iconImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogA.e("iv_delete.setOnClickListener"+position);
					iconPopup.dismiss();
					avatarImage.setImageResource(ResUtil.getResId(activity,avatarResIds[position]));
					AccountStore.getInstance(activity).saveUserIconId(position);
					T.s(activity,"修改头像成功");
				}
			});
			return convertView;
		}

	}

	/**
	 * Entries are resource names resolved at runtime by ResUtil; their order matches the list
	 * positions that are saved as icon ids.
	 */
	private String[] avatarResIds = {
			"R.drawable.game_sdk_user_icon1",
			"R.drawable.game_sdk_user_icon2",
			"R.drawable.game_sdk_user_icon3",
			"R.drawable.game_sdk_user_icon4",
			" R.drawable.game_sdk_user_icon5",
			"R.drawable.game_sdk_user_icon6",
	};
	/**
	 * 改变用户头像
	 */
	private void showIconPopup(View parent, int width) {
		// Acts as a toggle: if the popup is showing it is dismissed and nothing else happens.
		if (iconPopup != null && iconPopup.isShowing()) {
			iconPopup.dismiss();
		} else {
			if(iconAdapter==null){
				iconAdapter = new IconAdapter();
			}
			// The popup and its list are created once and reused; later calls only refresh the
			// adapter before showing again.
			if (iconPopup == null) {
				final View contentView = LayoutInflater.from(activity).inflate(ResUtil.getResId(activity,"R.layout.game_sdk_pop_record_account_icon"), null);
				ListView iconList = contentView.findViewById(ResUtil.getResId(activity,"R.id.huo_sdk_lv_usericon"));
				iconList.setCacheColorHint(Color.TRANSPARENT);
				iconList.setAdapter(iconAdapter);
				iconList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						iconPopup.dismiss();
						LogA.e("lv_pw.setOnItemClickListener");
					}
				});
				// The width comes from the caller (300 from the avatar dialog) and the height
				// wraps the list; true makes the popup focusable, so it takes input while open.
				iconPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				iconPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				iconPopup.setContentView(contentView);
			}else{
				iconAdapter.notifyDataSetChanged();
			}
			// Anchors the popup directly below the given view with no offset.
			iconPopup.showAsDropDown(parent, 0, 0);
		}
	}

}
