/*
 * Keeps one process-wide manager that chooses a floating-menu implementation when it is built and
 * forwards show, hide, release and user-center requests to it. BasicFloatView is used when
 * SdkConstant.SHOW_INDENTIFY equals "0", and FloatMenu otherwise. hideFloat and destroy both clear
 * the singleton, so the next getInstance call builds a new manager and reads the flag again.
 */
package com.game.sdk.floatmenu;

import android.content.Context;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.WebRequestBean;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpUrls;
import com.game.sdk.log.LogA;
import com.game.sdk.prefs.PrefsCache;
import com.game.sdk.ui.FloatWebActivity;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.util.ScreenUtil;

public class UserCenterManager {

    private FloatView floatView;
    private Context context;
    private static UserCenterManager instance;
    private UserCenterManager(Context context){
        this.context=context;
        // Comparing from the literal side means a null flag does not throw and falls through to
        // FloatMenu, like any other value.
        if("0".equals(SdkConstant.SHOW_INDENTIFY)){
            floatView = BasicFloatView.getInstance(this.context);
        }else{
            LogA.d("需要实名认证");
            floatView=FloatMenu.getInstance(this.context);
        }
    }

    public static synchronized UserCenterManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenterManager(context);
        }
        return instance;
    }
    public void showUserCenter() {
        hideFloat();
        WebRequestBean bean = new WebRequestBean();
        HttpParamsBuild build = new HttpParamsBuild(JsonUtil.getGson().toJson(bean));
        
        // The URL query string and the authkey come from the same HttpParamsBuild, built from the
        // JSON of a newly constructed WebRequestBean.
        FloatWebActivity.start(context,  HttpUrls.getUserCenterUrl(), "用户中心",
                build.getHttpParams().getUrlParams().toString(), build.getAuthkey());
    }

    public void destroy() {
        try {
            floatView.release();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFloat() {
        try {
           
            // If no channel is cached, the method returns without showing the float.
            if (!PrefsCache.hasChannel()) {
                return;
            }
            // Places the ball at the left edge, 200 px above the vertical centre; for a screen
            // height of 1920 that gives y = 760.
            floatView.showAt(0, ScreenUtil.getScreenHeight(context) / 2
                    - 200);
            floatView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloat() {
        try {
            floatView.hide();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
