/*
 * Shows a draggable floating ball and its expandable account menu as overlay windows added through
 * the WindowManager, plus a separate bottom drop zone that hides the ball. A single instance comes
 * from getInstance; show builds the windows once, binds every view and listener, and loads or
 * displays the account name. Dragging moves the shared layoutParams, and releasing snaps the ball
 * to the nearer side edge. After a delay, a Handler message swaps in a half-edge icon and
 * collapses the menu. Menu items start web or menu activities after hiding the ball, and hide or
 * release remove the windows and drop the view references.
 */
package com.game.sdk.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.domain.BaseRequestBean;
import com.game.sdk.domain.UserAccountBean;
import com.game.sdk.domain.WebRequestBean;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.listener.AccountListener;
import com.game.sdk.log.LogA;
import com.game.sdk.log.T;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.ui.floatactivity.FloatMueActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.HuoAUtil;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ResUtil;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.view.floatview.CircleImageView;
import com.kymjs.rxvolley.RxVolley;

/**
 * 悬浮菜单的管理者
 */

public class FloatMenu implements FloatView {
    protected static final String TAG = "d";
    //悬浮菜单布局
    private RelativeLayout floatLayout;

    /**
     * True while the ball sits on the left edge; snapToEdge sets it and the handler reads it to
     * choose the left or right pull icon.
     */
    private boolean pullLeft = true;
    //手指按下的x坐标
    private float downX;
    //手指按下的y坐标
    private float downY;
    //表示系统可识别的最小滑动距离，触屏down和up两个事件时X或Y的差距小于这个值则认为是手机又点击操作。
    private final int touchSlop;
    // 悬浮小球与底部隐藏区域的图标
    private ImageView floatIcon, hideIcon;
    /**
     * Close button inside the expanded menu; clicking it collapses the menu and snaps the ball
     * with no delay.
     */
    private ImageView closeIcon;

    /**
     * Separate full-width bottom window that becomes visible during a drag; hide removes it and
     * sets this to null, so showFloat rebuilds it on the next show.
     */
    private ViewGroup hideArea;

    /**
     * Account avatar in the menu; a click opens a larger icon dialog.
     */
    private CircleImageView userImage;
    /**
     * Menu rows that each start an activity or collapse the menu through clickListener.
     */
    private LinearLayout accountItem, officialItem, secretItem, changeItem, tickitsItem,
            noticeItem, customerItem;
    // 悬浮UI上的文字
    private TextView walletText, passwordText, officialText, serviceText, noticeText,
            accountText, userNameText, changeAccountText;
    //悬浮按钮布局
    private LinearLayout itemLayout;

    /**
     * Last computed top-left of the ball in raw screen pixels, taken from a drag or from showAt;
     * snapToEdge uses floatX only to pick a side and floatY as the window y.
     */
    private int floatX = SdkConstant.floatInitX, floatY = SdkConstant.floatInitY;

    /**
     * Drawable resource name for the avatar, built in bindViews from the stored icon id;
     * showUserIconDialog substitutes a default when it is empty.
     */
    private String userIconName = "";


    /**
     * Message 1 is the delayed second step of snapToEdge: it swaps in the side-specific icon and
     * collapses the menu, so a tap before it fires still sees the full ball.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    //这个不是Activity中的布局，而是显示在window界面的。
                    // 所以需要我们自己在window中添加绘制布局
                    if (!GameSdkInnerManager.useCustomIcon) {
                        // pullLeft picks the icon that matches the edge the ball was snapped to.
                        floatIcon.setImageResource(ResUtil.getResId(context, "drawable", pullLeft ?
                                "game_sdk_pull_left" : "game_sdk_pull_right"));
                    } else {
                        ResUtil.setImage(floatIcon, pullLeft ? ResUtil.pullLeftIcon : ResUtil.pullRightIcon);
                    }
                    // Both the item list and the menu must be GONE so the window shrinks to just
                    // the edge icon.
                    itemLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.GONE);
                    //更新悬浮窗布局
                    if (windowManager != null && floatLayout != null)
                        windowManager.updateViewLayout(floatLayout, layoutParams);
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Fetched in showFloat; the removal paths fetch it again if it is still null before calling
     * removeView.
     */
    private WindowManager windowManager;
    private Context context;
    private LinearLayout menuLayout;

    /**
     * The one parameter set for the ball's window; the drag handler and snapToEdge change x and y
     * in place and then push them with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;


    /**
     * Private so getInstance controls creation; the stored context serves resource lookups and
     * system services, and showUserIconDialog casts it to Activity.
     */
    private FloatMenu(Context context) {
        this.context = context;
        // Platform minimum distance in pixels separating a tap from a drag; it is compared against
        // how far the pointer moved since ACTION_DOWN.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Kept until release clears it; show does nothing once it is null.
     */
    private static FloatMenu instance;


    private LinearLayout userItem, giftItem, walletItem, serverItem, bbsItem, identifyItem;


    /**
     * Builds the windows only while floatLayout is null, so calling show again while visible only
     * re-snaps. The hide area is created first because createFloatView ends in bindViews, whose
     * drag handler uses hideArea and hideIcon. A saved account status of 0 triggers a server
     * fetch; any other value shows the stored username.
     */
    private void showFloat() {
        if (floatLayout == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            createHideArea();
            createFloatView();
            // 如果没有获取到，才进行获取操作
            if (AccountStore.getInstance(context).getSavedStatus() == 0) {
                LogA.d("状态为0,进行账号信息的获取");
                loadAccount();
            } else {
                String uid = "ID:"
                        + AccountStore.getInstance(context).getUsername();
                LogA.d("状态为1，不进行操作:" + uid);
                userNameText.setText(uid);
            }
        }
    }

    /**
     * Posts an empty base request as JSON through HttpParamsBuild, and the callback decodes the
     * reply with the same auth key. A non-null decoded account goes to bindAccount, while a
     * failure is only logged after the default handling.
     */
    private void loadAccount() {

        BaseRequestBean bean = new BaseRequestBean();
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
        HttpCallbackDecode<UserAccountBean> callBack = new HttpCallbackDecode<UserAccountBean>(context, build.getAuthkey()) {
            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LogA.d("code:" + errorNo + strMsg);
            }

            @Override
            public void onDataSuccess(UserAccountBean t) {
                if (t != null) {
                    LogA.d("getUserAccount" + t.toString());
                    bindAccount(t);
                }
            }
        };
        // Sends a silent request: showTs is set, and no loading dialog is shown or cancellable.
        callBack.setShowTs(true);
        callBack.setLoadingCancel(false);
        callBack.setShowLoading(false);
        RxVolley.post(HttpUrls.getUserAccountUrl(), build.getHttpParams(), callBack);
    }


    /**
     * Creates the ball's window at the top-left with FLAG_NOT_FOCUSABLE and wrap-content size, so
     * key input keeps going to the app underneath.
     */
    private void createFloatView() {
        layoutParams = new WindowManager.LayoutParams();

        Log.i(TAG, "mWindowManager--->" + windowManager);
        //悬浮窗的类型
        layoutParams.type = 14;
        // 像素格式
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //悬浮窗的排版顺序
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        //悬浮窗的大小

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // 实例化布局，绘制悬浮菜单
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the window's own layoutParams size the view once it
        // is added.
        floatLayout = (RelativeLayout) inflater.inflate(
                ResUtil.getResId(context, "layout", "game_sdk_float_layout"),
                null);


        // 在窗口上添加一个View。context的WindowManager
        windowManager.addView(floatLayout, layoutParams);
        // Views are bound after addView. An exception during binding is only printed, so any views
        // and listeners after the failing lookup stay unset while the window remains shown.
        try {
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        windowManager.updateViewLayout(floatLayout, layoutParams);
    }

    /**
     * Looks up every view by resource name through ResUtil rather than generated ids. It then
     * measures the layout, sets the ball icon, attaches the drag and click handlers, and finishes
     * with a delayed snap to an edge.
     */
    private void bindViews() {
        floatIcon = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_iv_float"));
        // 菜单的列表区域
        itemLayout = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_item_lay"));

        menuLayout = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_dialog_add"));

        ImageView arrowIcon = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_id"));
        closeIcon = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_iv_float_close"));
        userImage = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_iv_user_image"));
        // The avatar resource name is the base drawable name plus the stored icon id, so each id
        // needs a matching drawable.
        userIconName = "R.drawable.game_sdk_user_icon" + AccountStore.getInstance(context).getUserIconId();
        LogA.e("resId" + userIconName);
        userImage.setImageResource(ResUtil.getResId(context, userIconName));


        changeAccountText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_tv_float_change"));

        userItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_user_lay"));

        giftItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_gift_lay"));
        serverItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_server_lay"));
        bbsItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_bbs_lay"));
        identifyItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_identify_lay"));
        walletItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_float_item_wallet"));

        userNameText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_tv_user_name_dialog"));
        walletText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_qianbao"));
        passwordText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_xgmm"));
        officialText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_gzh"));
        serviceText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_kf"));
        noticeText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_gonggao"));
        accountText = floatLayout.findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_float_account"));
        applyTypeface();

        accountItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_account"));

        noticeItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_notice"));

        customerItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_customer"));

        officialItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_official"));

        secretItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_secret"));

        changeItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_change"));

        tickitsItem = floatLayout.findViewById(ResUtil.getResId(context, "R.id.dian_sdk_item_ticktis"));

        // Measures with UNSPECIFIED specs so that floatIcon.getMeasuredWidth and getMeasuredHeight
        // have values for the drag math before the first layout pass.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        // The menu starts open, and the snapToEdge call at the end of this method hides it again
        // at once.
        itemLayout.setVisibility(View.VISIBLE);

        menuLayout.setVisibility(View.VISIBLE);
        //悬浮图标的适配
        if (!GameSdkInnerManager.useCustomIcon) {
            floatIcon.setImageResource(ResUtil.getResId(context, "drawable", "game_sdk_fload"));
        } else {
            ResUtil.setImage(floatIcon, ResUtil.floatIcon);
        }


        // 当按钮被触摸的时候调用，在该方法内实现floatWindow的拖放
        floatIcon.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //悬浮图标的适配
                if (!GameSdkInnerManager.useCustomIcon) {
                    floatIcon.setImageResource(ResUtil.getResId(context, "drawable", "game_sdk_fload"));
                } else {
                    ResUtil.setImage(floatIcon, ResUtil.floatIcon);
                }

                //布局移动透明度
                layoutParams.alpha = 10;
                // The ball is centred on the finger, with an extra 25 pixels upward on y. For
                // example, a raw touch at (500, 800) with a 120×120 icon puts the window at (440,
                // 715).
                layoutParams.x = (int) event.getRawX()
                        - floatIcon.getMeasuredWidth() / 2;

                layoutParams.y = (int) event.getRawY()
                        - floatIcon.getMeasuredHeight() / 2 - 25;

                //设置完成位置以后更新布局
                windowManager.updateViewLayout(floatLayout, layoutParams);
                // ACTION_DOWN records the start point, ACTION_MOVE tracks the position and
                // hide-zone state, and ACTION_UP snaps the ball and checks whether it was dropped
                // in the hide zone.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录拖动起始点x值
                        downX = event.getRawX();
                        //记录拖动起始点y值
                        downY = event.getRawY();
                        LogA
                                .d("MotionEvent.ACTION_DOWN:" + downX
                                        + "=" + downY);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // This floatY leaves out the 25-pixel lift used for the window and for
                        // ACTION_UP, so the hide-zone check during a move runs on a slightly lower
                        // point.
                        floatX = (int) event.getRawX()
                                - floatIcon.getMeasuredWidth() / 2;
                        floatY = (int) event.getRawY()
                                - floatIcon.getMeasuredHeight() / 2;


                        // The bottom zone appears only once the pointer has moved at least
                        // touchSlop on either axis, so a plain tap does not flash it.
                        if (Math.abs(downX - event.getRawX()) >= touchSlop
                                || Math
                                .abs(downY - event.getRawY()) >= touchSlop) {
                            hideArea.setVisibility(View.VISIBLE);
                        }
                        // Highlights the hide icon while the ball is over the drop zone and
                        // restores it otherwise.
                        if (isInHideArea(floatX, floatY)) {
                            hideIcon.setImageResource(ResUtil.getResId(context,
                                    "R.drawable.game_sdk_float_hide_acitve"));
                        } else {
                            hideIcon.setImageResource(ResUtil.getResId(context,
                                    "R.drawable.game_sdk_float_hide_normal"));
                        }


                        LogA
                                .d("MotionEvent.ACTION_MOVE:"
                                        + downX + "="
                                        + downY);
                        break;

                    case MotionEvent.ACTION_UP:
                        floatX = (int) event.getRawX()
                                - floatIcon.getMeasuredWidth() / 2;
                        floatY = (int) event.getRawY()
                                - floatIcon.getMeasuredHeight() / 2 - 25;
                        // Releasing always collapses the menu and snaps to the nearer side, with
                        // the icon swap delayed 3000 ms.
                        itemLayout.setVisibility(View.GONE);
                        menuLayout.setVisibility(View.GONE);
                        snapToEdge(3000);
                        hideArea.setVisibility(View.INVISIBLE);
                        // A release inside the zone opens the confirm dialog, and showHideHint
                        // removes the ball windows first.
                        if (isInHideArea(floatX, floatY)) {
                            hideIcon.setImageResource(ResUtil.getResId(context,
                                    "R.drawable.game_sdk_float_hide_normal"));
                            Log.d("ADManager", "hidFloat");
                            showHideHint();
                        }

                        // Movement under touchSlop on both axes counts as a tap: it falls through
                        // to return false so the view's click handling runs. Larger movement
                        // returns true and consumes the event, so a drag never opens the menu.
                        if (Math.abs(downX - event.getRawX()) < touchSlop
                                && Math
                                .abs(downY - event.getRawY()) < touchSlop) {
                            LogA
                                    .d("MotionEvent.ACTION_UP:"
                                            + downX + "="
                                            + downY);
                        } else {
                            return true;
                        }
                        break;


                }
                LogA.d("return false");
                return false;
            }
        });
        // One shared listener handles every clickable view and tells them apart by id.
        floatIcon.setOnClickListener(clickListener);
        giftItem.setOnClickListener(clickListener);
        serverItem.setOnClickListener(clickListener);
        bbsItem.setOnClickListener(clickListener);
        userItem.setOnClickListener(clickListener);
        identifyItem.setOnClickListener(clickListener);
        walletItem.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        noticeItem.setOnClickListener(clickListener);
        tickitsItem.setOnClickListener(clickListener);
        changeItem.setOnClickListener(clickListener);
        customerItem.setOnClickListener(clickListener);
        secretItem.setOnClickListener(clickListener);
        officialItem.setOnClickListener(clickListener);
        accountItem.setOnClickListener(clickListener);
        userImage.setOnClickListener(clickListener);
        changeAccountText.setOnClickListener(clickListener);
        userNameText.setOnClickListener(clickListener);
        // Starts the ball collapsed at the nearer edge, with the icon swap 3000 ms later.
        snapToEdge(3000);
        // The server and gift rows are shown only for this project code; otherwise their
        // visibility comes from the layout.
        if ("187".equals(SdkConstant.PROJECT_CODE)) {
            serverItem.setVisibility(View.VISIBLE);
            giftItem.setVisibility(View.VISIBLE);
        }
    }

    private void applyTypeface() {
        Typeface typeface = HuoAUtil.getTypeface(context);
        walletText.setTypeface(typeface);
        passwordText.setTypeface(typeface);
        officialText.setTypeface(typeface);
        serviceText.setTypeface(typeface);
        noticeText.setTypeface(typeface);
        accountText.setTypeface(typeface);
    }

    /**
     * 创建游戏底部的悬浮大图标
     */
    public void createHideArea() {
        hideArea = (ViewGroup) LayoutInflater.from(context).inflate(
                ResUtil.getResId(context, "R.layout.game_sdk_float_bottom"), null);
        View content = hideArea.findViewById(ResUtil.getResId(context,
                "R.id.huo_sdk_hide_area"));
        hideIcon = hideArea.findViewById(ResUtil.getResId(context,
                "R.id.huo_sdk_iv_hide"));
        // The drop zone gets its own non-focusable, full-width window at y equal to the screen
        // height, with top-left gravity. It starts GONE, and the drag handler toggles it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 14;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = ScreenUtil.getScreenHeight(context);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        hideArea.setVisibility(View.GONE);

        windowManager.addView(hideArea, params);
    }

    /**
     * The first chain is if/else-if, but the later checks are separate ifs, so a view id matching
     * several fields runs every matching branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the ball only expands the menu; snapToEdge and the handler collapse it
            // later.
            if (view.getId() == floatIcon.getId()) {
                itemLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
            } else if (view.getId() == userItem.getId()) {
                // The ball is removed before the user centre starts. The request is an empty
                // WebRequestBean, whose encoded params and auth key are passed to
                // FloatWebActivity.
                hide();
                WebRequestBean webRequestBean = new WebRequestBean();

                HttpParamsBuild builds = new HttpParamsBuild(JsonUtil.getGson()
                        .toJson(webRequestBean));
                FloatWebActivity.start(context, HttpUrls.getUserCenterUrl(), "用户中心",
                        builds.getHttpParams().getUrlParams().toString(), builds
                                .getAuthkey());
            } else if (view.getId() == giftItem.getId()) {
                openWebPage("礼包中心", HttpUrls.getGiftUrl());
            } else if (view.getId() == serverItem.getId()) {
                openWebPage("客服中心", HttpUrls.getServiceUrl());
            } else if (view.getId() == bbsItem.getId()) {

                // This row only hides the ball and starts nothing.
                hide();

            } else if (view.getId() == identifyItem.getId()) {
                openRealNameAuth();
            } else if (view.getId() == walletItem.getId()) {
                hide();
                WebRequestBean webRequestBean = new WebRequestBean();

                HttpParamsBuild builds = new HttpParamsBuild(JsonUtil.getGson()
                        .toJson(webRequestBean));
                FloatWebActivity.start(context, HttpUrls.getWalletUrl(), "钱包",
                        builds.getHttpParams().getUrlParams().toString(), builds
                                .getAuthkey());

            } else if (view.getId() == closeIcon.getId()) {
                // Closing collapses the menu and snaps immediately, so the icon swap message is
                // sent with zero delay.
                menuLayout.setVisibility(View.GONE);
                snapToEdge(0);
            }
            // The rows below start FloatMueActivity with a mode constant after collapsing the
            // menu, and most keep the ball visible.
            if (view.getId() == accountItem.getId()) {
                menuLayout.setVisibility(View.GONE);

                FloatMueActivity.start(context, FloatMueActivity.START_ACCOUNT);
            }
            if (view.getId() == officialItem.getId()) {
                menuLayout.setVisibility(View.GONE);
            }
            if (view.getId() == secretItem.getId()) {
                menuLayout.setVisibility(View.GONE);
                FloatMueActivity.start(context, FloatMueActivity.START_GZH);
            }

            // This row opens the same wallet page and title as walletItem.
            if (view.getId() == tickitsItem.getId()) {
                menuLayout.setVisibility(View.GONE);
                hide();
                WebRequestBean webRequestBean = new WebRequestBean();

                HttpParamsBuild builds = new HttpParamsBuild(JsonUtil.getGson()
                        .toJson(webRequestBean));
                FloatWebActivity.start(context, HttpUrls.getWalletUrl(), "钱包",
                        builds.getHttpParams().getUrlParams().toString(), builds
                                .getAuthkey());
            }

            if (view.getId() == customerItem.getId()) {
                menuLayout.setVisibility(View.GONE);
                FloatMueActivity.start(context, FloatMueActivity.START_CUSTOMER);
            }

            if (view.getId() == noticeItem.getId()) {
                menuLayout.setVisibility(View.GONE);
                FloatMueActivity.start(context, FloatMueActivity.START_NOTICE);
            }

            if (view.getId() == changeItem.getId()) {
                menuLayout.setVisibility(View.GONE);
                FloatMueActivity.start(context, FloatMueActivity.START_PWD);
            }
            // The toast is shown first, then the avatar dialog, which needs the context to be an
            // Activity.
            if (view.getId() == userImage.getId()) {
                menuLayout.setVisibility(View.GONE);
                T.s(context, "查看大图头像中");
                showUserIconDialog(userImage);
            }

            if (view.getId() == userNameText.getId()) {
                //提示用户名
                T.s(context, "您的账号为:" + userNameText.getText());
            }

            // Account switching is passed to GameSdkInnerManager after the menu collapses.
            if (view.getId() == changeAccountText.getId()) {
                menuLayout.setVisibility(View.GONE);
                GameSdkInnerManager.getInstance().switchAccount();
            }

        }
    };

    /**
     * 悬浮窗实名认证的跳转
     */
    public void openRealNameAuth() {
        // Follows the same pattern as openWebPage but uses the identity page URL and title.
        hide();
        WebRequestBean webRequestBean = new WebRequestBean();
        HttpParamsBuild builds = new HttpParamsBuild(JsonUtil.getGson()
                .toJson(webRequestBean));

        FloatWebActivity.start(context, HttpUrls.getIdentifyUrl(), "实名认证",
                builds.getHttpParams().getUrlParams().toString(), builds
                        .getAuthkey());
    }


    /**
     * 显示悬浮大图标的提示框
     */
    public void showHideHint() {
        Log.d("ADManager", "showHideHintDialog");
        // The ball and drop zone are removed before the confirm dialog is added, so only the
        // dialog stays on screen.
        hide();
        final ViewGroup hideDialog = (ViewGroup) LayoutInflater.from(context)
                .inflate(
                        ResUtil.getResId(context,
                                "R.layout.game_sdk_float_hide_dialog"), null);
        View btnCancel = hideDialog.findViewById(ResUtil.getResId(context,
                "R.id.huo_sdk_btn_cancel"));
        View btnConfirm = hideDialog.findViewById(ResUtil.getResId(context,
                "R.id.huo_sdk_btn_confirm"));
        ImageView hideAnim = hideDialog.findViewById(ResUtil
                .getResId(context, "R.id.huo_sdk_iv_hide_anim"));


        // With no flags set, this window is focusable, unlike the ball and drop zone windows, so
        // it can take input directly.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 14;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowManager.addView(hideDialog, params);
        // The image in the dialog layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) hideAnim.getDrawable();
        anim.start();
        // Cancel removes the dialog window and calls show, which rebuilds the ball and drop zone
        // because hide set both to null.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideDialog != null) {
                    hideDialog.setVisibility(View.GONE);
                    hideDialog.removeAllViews();
                    if (windowManager == null)
                        windowManager = (WindowManager) context
                                .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(hideDialog);
                }
                show();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm clears the global show flag and removes the dialog without calling show,
                // so the ball stays gone.
                SdkConstant.isShowFloat = false;
                if (hideDialog != null) {
                    hideDialog.setVisibility(View.GONE);
                    hideDialog.removeAllViews();
                    if (windowManager == null)
                        windowManager = (WindowManager) context
                                .getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(hideDialog);
                }

            }
        });
    }

    /**
     * 隐藏悬浮窗的View
     */
    @Override
    public void hide() {

        Log.d("ADManager", "hidFloat");

        // Pending collapse messages are dropped so the handler does not update a window that is
        // being removed.
        handler.removeCallbacksAndMessages(null);

        // Each window is removed only if it still exists, and then its field is set to null. This
        // makes hide safe to call twice and lets showFloat rebuild both windows later.
        if (hideArea != null) {
            hideArea.setVisibility(View.GONE);
            hideArea.removeAllViews();
            if (windowManager == null)
                windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(hideArea);
            hideArea = null;
        }
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
            floatLayout.removeAllViews();
            if (windowManager == null)
                windowManager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(floatLayout);
            floatLayout = null;
        }
    }


    /**
     * 判断View是否拖进了悬浮大图标区域
     *
     * @param x ,y
     */

    private boolean isInHideArea(int x, int y) {
        // The zone is a box centred horizontally, hideSize plus 20 pixels on each side of the
        // middle, reaching from hideSize plus 100 pixels above the bottom down to the bottom. For
        // example, a 1080×1920 screen with hideSize 270 accepts x from 250 to 830 and y from 1550
        // to 1920.
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        int hideSize = ScreenUtil.dip2px(context, 90);
        int left = screenWidth / 2 - hideSize - 20;
        int right = screenWidth / 2 + hideSize + 20;
        int top = screenHeight - hideSize - 100;
        if (x >= left && x <= right && y >= top && y <= screenHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized lazy creation; the context passed on the first call is kept until release, and
     * later contexts are ignored.
     */
    public static synchronized FloatMenu getInstance(Context context) {
        if (instance == null) {
            instance = new FloatMenu(context);
        }

        return instance;
    }

    @Override
    public void show() {
        if (instance != null) {

            // showFloat builds the windows only when they are missing; the zero-delay snap then
            // collapses the menu and sets the edge icon right away.
            showFloat();
            snapToEdge(0);
        }
    }

    /**
     * Saves the fetched username, mobile, real name and ID card through AccountStore with a
     * listener that does nothing, then shows the username with an "ID:" prefix.
     */
    private void bindAccount(UserAccountBean userAccountBean) {

        AccountStore.getInstance(context).saveAccount(
                userAccountBean.getUsername(),
                userAccountBean.getMobile(),
                userAccountBean.getTruename(),
                userAccountBean.getIdcard(),
                new AccountListener() {
                    @Override
                    public void onToAccountView() {

                    }
                });
        userNameText.setText("ID:" + userAccountBean.getUsername());
    }

    /**
     * 靠右靠左悬浮的弹出动画
     *
     * @param delayed 弹出的延时
     */
    private void snapToEdge(int delayed) {
        // The side depends only on floatX against half the display width. For example, with width
        // 1080 and floatX 700, x becomes 1580 and pullLeft false; floatX 300 keeps x at 0 and
        // pullLeft true.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        layoutParams.x = 0;
        layoutParams.y = floatY;
        // The window is moved now, while the icon swap and collapse follow through the handler
        // after the delay.
        itemLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        this.pullLeft = true;
        if (this.floatX > screenWidth / 2) {
            this.layoutParams.x = screenWidth + 500;
            pullLeft = false;
        }
        windowManager.updateViewLayout(floatLayout, layoutParams);
        // Any earlier pending swap is cancelled, so only the latest snap's delay applies.
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, delayed);
    }


    @Override
    public void showAt(int x, int y) {
        // Only stores the position; nothing moves until the next snapToEdge, which uses floatY and
        // the side chosen by floatX.
        LogA.d("设置悬浮窗的初始位置：" + x + y);
        this.floatX = x;
        this.floatY = y;


    }


    /**
     * Removes the ball and opens the given URL and title in FloatWebActivity, with the encoded
     * params and auth key of an empty WebRequestBean.
     */
    private void openWebPage(String title, String url) {
        hide();
        WebRequestBean webRequestBean = new WebRequestBean();
        HttpParamsBuild builds = new HttpParamsBuild(JsonUtil.getGson()
                .toJson(webRequestBean));
        FloatWebActivity.start(context, url, title,
                builds.getHttpParams().getUrlParams().toString(), builds
                        .getAuthkey());
    }


    /**
     * 显示用户头像的对话框
     *
     * @param v 头像所在的View
     */
    private void showUserIconDialog(View v) {
        // Falls back to the first default avatar when no name was built.
        if (TextUtils.isEmpty(userIconName)) {
            userIconName = "R.drawable.game_sdk_user_icon1";
        }
        LogA.d("=================" + userIconName);
        // The context must be an Activity, or this cast throws ClassCastException.
        DialogUtil.showIconDialog((Activity) context, v, userIconName);
    }


    @Override
    public void release() {
        // Removes both windows, then clears the singleton, so the next getInstance creates a new
        // menu with a fresh context.
        hide();
        instance = null;
    }
}
