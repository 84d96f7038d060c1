package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.GameSdkManager;
import com.game.sdk.util.ResUtil;
import com.ralvalix.ui.webview.ProgressWebView;

import java.nio.charset.StandardCharsets;

/**
 * 悬浮菜单打开的网页（用户中心、礼包、客服、实名认证、钱包）。
 * The request's form text is posted to the page URL, so the page knows the user from its fields.
 */
public class FloatWebActivity extends Activity {

    private ProgressWebView webView;

    /**
     * @param urlParams the url-encoded form text posted to url
     * @param authkey   the key of the HttpParamsBuild the form text came from
     */
    public static void start(Context context, String url, String title, String urlParams, String authkey) {
        Intent starter = new Intent(context, FloatWebActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        starter.putExtra("urlParams", urlParams);
        starter.putExtra("authkey", authkey);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getResId(this, "R.layout.game_sdk_activity_float_web"));
        Intent intent = getIntent();
        ((TextView) findViewById(ResUtil.getResId(this, "R.id.huo_sdk_tv_title")))
                .setText(intent.getStringExtra("title"));
        findViewById(ResUtil.getResId(this, "R.id.huo_sdk_tv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(ResUtil.getResId(this, "R.id.huo_sdk_wv_content"));
        // Links and form answers stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.postUrl(intent.getStringExtra("url"),
                intent.getStringExtra("urlParams").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        // The float was hidden when the page opened; it comes back for a logged-in player.
        if (GameSdkInnerManager.getInstance().isLogin()) {
            GameSdkManager.getInstance().showFloatView();
        }
    }
}
