package com.game.sdk;

/**
 * The SDK's settings. Non-final fields are set at run time (channel, app id, float state); the
 * base URL of the platform server is a setting that a run points at its server.
 */
public class SdkConstant {
    /** Channel (agent) the game was packed for. */
    public static String HS_AGENT;
    /** Channel is read from HumeSDK when the manifest flag TT_CHANNEL_TAG is true. */
    public static boolean TT_CHANNEL_TAG = false;
    /** The game's app id on the platform (manifest meta-data HS_APPID). */
    public static String HS_APPID;
    /** "0" shows the basic float view, anything else the float menu. */
    public static String SHOW_INDENTIFY;
    public static String PROJECT_CODE;
    /** Cleared when the player hides the float icon. */
    public static boolean isShowFloat = true;
    public static int floatInitX = 0;
    public static int floatInitY = 0;
    /** Base URL of the SDK's platform server. */
    public static String BASE_URL = "http://127.0.0.1:8080";
}
