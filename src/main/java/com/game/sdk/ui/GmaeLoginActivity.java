/*
 * Hosts the four login-flow pages, which come from one layout, and shows them one at a time
 * through a shared FloatViewManager. Each page looks up the manager for this activity while the
 * layout inflates, so the activity's own getInstance call returns that same manager. A successful
 * login ends the activity through callBackFinish.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.game.sdk.util.ResUtil;
import com.game.sdk.view.FloatViewManager;
import com.game.sdk.view.HuoLoginView;
import com.game.sdk.view.HuoPwdForgetChangeView;
import com.game.sdk.view.HuoPwdForgetView;
import com.game.sdk.view.SelectAccountView;

/**
 * 登录界面的容器：登录、找回密码、选择账号、重设密码四个页面，一次显示一个。
 */
public class GmaeLoginActivity extends BaseActivity {

    private static final String EXTRA_PORTRAIT = "portrait";
    private static final String EXTRA_DIRECT_LOGIN = "directLogin";

    private FloatViewManager viewStackManager;

    /**
     * Opens the login screen in the orientation the game set; with directLogin the last saved
     * user logs in at once.
     */
    public static void start(Context context, boolean portrait, boolean directLogin) {
        Intent intent = new Intent(context, GmaeLoginActivity.class);
        // The no-animation flag, together with overridePendingTransition(0, 0) on the calling
        // activity, opens this screen without a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        intent.putExtra(EXTRA_PORTRAIT, portrait);
        intent.putExtra(EXTRA_DIRECT_LOGIN, directLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the default orientation is landscape.
        setRequestedOrientation(getIntent().getBooleanExtra(EXTRA_PORTRAIT, false)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(ResUtil.getResId(this, "R.layout.game_sdk_activity_huo_login"));
        viewStackManager = FloatViewManager.getInstance(this);
        HuoLoginView huoLoginView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_loginView"));
        viewStackManager.addView(huoLoginView);
        viewStackManager.addView(findViewById(ResUtil.getResId(this, "R.id.huo_sdk_huoPwdForgetView")));
        viewStackManager.addView(findViewById(ResUtil.getResId(this, "R.id.huo_sdk_selectAccountView")));
        viewStackManager.addView(findViewById(ResUtil.getResId(this, "R.id.huo_sdk_huoPwdForgetChangeView")));
        // The pages must be registered first, because showView hides only registered pages; this
        // leaves the login page as the one visible page.
        viewStackManager.showView(huoLoginView);
        if (getIntent().getBooleanExtra(EXTRA_DIRECT_LOGIN, false)) {
            huoLoginView.directLogin();
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's manager from the static map; without this, the map keeps holding
        // the destroyed activity and its pages.
        viewStackManager.unbindAllViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeats the zero transition so the screen also leaves without an animation.
        overridePendingTransition(0, 0);
    }

    /**
     * 关闭当前页面
     */
    public void callBackFinish() {
        finish();
    }
}
