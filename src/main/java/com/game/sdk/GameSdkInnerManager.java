package com.game.sdk;

import android.content.Context;

import com.game.sdk.analytics.ReportManager;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.prefs.PrefsCache;
import com.game.sdk.prefs.account.AccountStore;
import com.game.sdk.prefs.account.UserLoginCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's inner state, shared by GameSdkManager, the pages and the float menu: who is logged in,
 * and the game's login and logout listeners.
 */
public class GameSdkInnerManager {
    /** Set when the game supplies its own float icons (see ResUtil's custom icons). */
    public static boolean useCustomIcon = false;

    /** Codes logout listeners get: a logout the game or the player asked for, or an account switch. */
    public static final int LOGOUT_NORMAL = 1;
    public static final int LOGOUT_SWITCH_ACCOUNT = 2;

    private static GameSdkInnerManager instance;

    private String memId;
    private String userToken;
    private String username;
    private final List<OnLoginListener> loginListeners = new ArrayList<OnLoginListener>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<OnLogoutListener>();

    public static synchronized GameSdkInnerManager getInstance() {
        if (instance == null) {
            instance = new GameSdkInnerManager();
        }
        return instance;
    }

    public String getMemId() {
        return memId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUsername() {
        return username;
    }

    public boolean isLogin() {
        return userToken != null;
    }

    /** Records the login the server answered. */
    public void setLogin(String memId, String userToken, String username) {
        this.memId = memId;
        this.userToken = userToken;
        this.username = username;
    }

    public void clearLogin() {
        setLogin(null, null, null);
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    /**
     * The server accepted a login. A success while someone is logged in is an account switch, so
     * the logout listeners hear of it first. The account details of the last user are forgotten,
     * so the float menu fetches this user's. The user is saved for the next direct login, and the
     * channel is set so that the float view can show.
     */
    public void loginSuccess(Context context, String memId, String userToken, String username, String password) {
        if (isLogin()) {
            notifyLogout(LOGOUT_SWITCH_ACCOUNT, "switch account");
        }
        setLogin(memId, userToken, username);
        AccountStore.getInstance(context).clearAccount();
        UserLoginCache.getInstance(context).saveUser(username, password);
        PrefsCache.setChannel(SdkConstant.HS_AGENT);
        ReportManager.getInstance().setUserUniqueId(memId);
        LogincallBack callBack = new LogincallBack(memId, userToken);
        for (OnLoginListener listener : new ArrayList<OnLoginListener>(loginListeners)) {
            listener.loginSuccess(callBack);
        }
    }

    /** Forgets the account and tells the logout listeners. */
    public void logout() {
        clearLogin();
        notifyLogout(LOGOUT_NORMAL, "logout");
    }

    /** The float menu's switch: log out and show the login screen without a direct login. */
    public void switchAccount() {
        GameSdkManager.getInstance().logout();
        GameSdkManager.getInstance().showLogin(false);
    }

    /** The saved password is stale once changed: forget it and log in again. */
    public void onPasswordChanged() {
        GameSdkManager manager = GameSdkManager.getInstance();
        if (username != null && manager.getActivity() != null) {
            UserLoginCache.getInstance(manager.getActivity()).deleteUser(username);
        }
        switchAccount();
    }

    private void notifyLogout(int code, String message) {
        for (OnLogoutListener listener : new ArrayList<OnLogoutListener>(logoutListeners)) {
            listener.logoutSuccess(code, message, "");
        }
    }
}
