/*
 * Shows a real-name view in its own activity. start() launches it without transition animation and
 * passes an int extra under "type". onCreate inflates a layout resolved by name through ResUtil
 * and registers the view with the FloatViewManager singleton, which onDestroy tells to unbind all
 * views.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.util.ResUtil;
import com.game.sdk.view.DianRealView;
import com.game.sdk.view.FloatViewManager;

public class GameRealNameActivity extends BaseActivity {
    private static final String TAG = GameRealNameActivity.class.getSimpleName();
    private FloatViewManager viewStackManager;
    private DianRealView dianRealView;

    private boolean callBacked;

    private void setupUI() {
        callBacked = false;
        viewStackManager = FloatViewManager.getInstance(this);

        // The lookup must follow setContentView in onCreate, since before inflation findViewById
        // would return null.
        dianRealView = findViewById(ResUtil.getResId(this, "R.id.dian_sdk_RealView"));
        viewStackManager.addView(dianRealView);
    }

    public static void start(Context context, int type){
        Intent intent = new Intent(context, GameRealNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // overridePendingTransition exists only on Activity, so other contexts rely on the
        // no-animation flag alone.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getResId(this, "R.layout.game_sdk_activity_real_name"));
        setupUI();
    }

    @Override
    public void setTitle(String title) {

    }

    public void callBackFinish() {
        callBacked = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of addView in setupUI; assumes onCreate already set viewStackManager.
        viewStackManager.unbindAllViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation when the activity is paused.
        overridePendingTransition(0, 0);

    }
}
