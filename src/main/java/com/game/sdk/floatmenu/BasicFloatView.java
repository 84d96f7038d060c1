package com.game.sdk.floatmenu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.SdkConstant;
import com.game.sdk.util.ResUtil;

/**
 * 基础悬浮球：只有一个悬浮图标，点击打开用户中心。
 * UserCenterManager uses it instead of FloatMenu when SdkConstant.SHOW_INDENTIFY is "0".
 */
public class BasicFloatView implements FloatView {

    private static BasicFloatView instance;

    private final Context context;
    private WindowManager windowManager;
    private ImageView floatIcon;

    /**
     * Where the icon window is placed at the next show(); showAt sets it.
     */
    private int floatX = SdkConstant.floatInitX, floatY = SdkConstant.floatInitY;

    private BasicFloatView(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton; the first context is kept until release() clears the instance.
     */
    public static synchronized BasicFloatView getInstance(Context context) {
        if (instance == null) {
            instance = new BasicFloatView(context);
        }
        return instance;
    }

    /**
     * Adds the icon window once; a second show() while it is on screen does nothing.
     */
    @Override
    public void show() {
        if (floatIcon != null) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatIcon = new ImageView(context);
        if (!GameSdkInnerManager.useCustomIcon) {
            floatIcon.setImageResource(ResUtil.getResId(context, "drawable", "game_sdk_fload"));
        } else {
            ResUtil.setImage(floatIcon, ResUtil.floatIcon);
        }
        floatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterManager.getInstance(context).showUserCenter();
            }
        });
        // The same application window type as FloatMenu's, so the context must be an Activity.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 14;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = floatX;
        params.y = floatY;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatIcon, params);
    }

    @Override
    public void hide() {
        if (floatIcon != null) {
            windowManager.removeView(floatIcon);
            floatIcon = null;
        }
    }

    @Override
    public void release() {
        hide();
        instance = null;
    }

    @Override
    public void showAt(int x, int y) {
        this.floatX = x;
        this.floatY = y;
    }
}
