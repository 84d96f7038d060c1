package com.game.sdk;

/**
 * The SDK's inner state, shared by GameSdkManager, the pages and the float menu: who is logged in.
 */
public class GameSdkInnerManager {
    /** Set when the game supplies its own float icons (see ResUtil's custom icons). */
    public static boolean useCustomIcon = false;

    private static GameSdkInnerManager instance;

    private String memId;
    private String userToken;
    private String username;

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
}
