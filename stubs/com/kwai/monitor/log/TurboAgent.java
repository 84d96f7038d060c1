package com.kwai.monitor.log;

import android.app.Activity;

import com.kwai.monitor.oaid.OaidHelper;
import com.kwai.monitor.util.MonitorLog;

/**
 * Kuaishou's ad-conversion tracking. Kuaishou's ad service is not rebuilt here: each event is
 * written through MonitorLog as one line "event app_id=... channel=... oaid=..." plus the event's
 * own values. init asks OaidHelper for the device's OAID; events before it arrives carry an empty
 * one, and the arrival is itself recorded as the event "oaid". Events before init are not recorded.
 */
public class TurboAgent {
    private static TurboConfig config;
    private static volatile String oaid = "";

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        MonitorLog.setDebug(turboConfig.isEnableDebug());
        record("init", "app_name=" + turboConfig.getAppName());
        OaidHelper.registerOAIDListener(turboConfig.getContext(), new OAIDListener() {
            @Override
            public void OnOAIDValid(String value) {
                oaid = value == null ? "" : value;
                record("oaid", null);
            }
        });
    }

    public static void onPageResume(Activity activity) {
        record("page_resume", "page=" + activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("page_pause", "page=" + activity.getClass().getName());
    }

    public static void onRegister() {
        record("register", null);
    }

    /** The amount is in yuan. */
    public static void onPay(float amount) {
        record("pay", "amount=" + amount);
    }

    public static void onAppActive() {
        record("app_active", null);
    }

    public static void onGameCreateRole(String roleName) {
        record("create_role", "role_name=" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("upgrade_role", "level=" + level);
    }

    public static void onVipLevelUp(int level) {
        record("vip_level_up", "level=" + level);
    }

    public static void onPassKeyGameCard() {
        record("pass_key_game_card", null);
    }

    private static void record(String event, String values) {
        TurboConfig current = config;
        if (current == null) {
            return;
        }
        MonitorLog.event(event + " app_id=" + current.getAppId() + " channel=" + current.getAppChannel()
                + " oaid=" + oaid + (values == null ? "" : " " + values));
    }
}
