/*
 * Checks that the example game's login, role upload, paid order and lifecycle calls reach
 * ReportManager's reporters, by finding their lines in ShadowLog under each library's tag. Before
 * the game acts, the application's onCreate runs again with its once-per-process flag and
 * ReportManager instance cleared, so reporting is set up anew. The library upload addresses point
 * at the test server before that happens.
 */
package com.game.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;

import com.elsavia.sdk.GismSDK;
import com.game.sdk.analytics.ReportManager;
import com.game.sdk.app.MyGamesdkApplication;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.valbetro.sdk.ChannelSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.PlatformEndpoints;
import standin.ElsaviaEndpoints;
import standin.QilinEndpoints;

/** The game's calls reach ReportManager where the SDK joins it: login, role upload, a paid order, lifecycle. */
public class ReportJoinsTest extends GameSdkTestSupport {

    /**
     * Matches by prefix, so any text after the given start is ignored.
     */
    private static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginRolePaidOrderAndLifecycleReachTheReporters() {
        // Reporting as a fresh start of the application sets it up, its tracking servers the stand-in's.
        StaticConstants.ENGINE_SERVER_DOMAIN = server.url(QilinEndpoints.EVENT);
        // All three addresses are set before the application's onCreate below, where the reporting
        // libraries are set up.
        StaticConstants.PINGBACK_SERVER_DOMAIN = server.url(QilinEndpoints.PING_BACK);
        GismSDK.UPLOAD_URL = server.url(ElsaviaEndpoints.UPLOAD_PATH);
        // Clearing both makes onCreate run its setup again and create a new ReportManager.
        ReflectionHelpers.setStaticField(MyGamesdkApplication.class, "initialized", false);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        new Instrumentation().callApplicationOnCreate(RuntimeEnvironment.getApplication());

        // The member id the server gives the new account is what the game's login must pass on as
        // the user's unique id.
        String memId = PlatformEndpoints.addAccount("hero101", "pass101", null);
        login("hero101", "pass101");
        assertTrue(logged("GDTAction", "setUserUniqueId " + memId));

        game.uploadRole("UPLOADTYPE_CREATEROLE");
        // The role upload's answer arrives later, so the test waits for the log line instead of
        // checking at once.
        waitFor(() -> logged("TurboAgent", "create_role "));

        // The order is marked paid on the server first, so the game's pay call can complete as a
        // paid order.
        PlatformEndpoints.markPaid("order-101");
        game.pay("order-101");
        // The same payment logs 600 under GDTAction and 6 under AppLog, as each library takes the
        // amount in its own unit.
        waitFor(() -> logged("GDTAction", "onPurchase |||1|alipay|CNY|600|true"));
        assertTrue(logged("AppLog", "onEventPurchase |||1|alipay|¥|true|6"));

        ChannelSDK.getInstance().onPause(game);
        assertTrue(logged("AppLog", "onPause GameActivity"));
        // Cleared so the START_APP line found next can only come from onResume and not from the
        // start-up.
        ShadowLog.clear();
        ChannelSDK.getInstance().onResume(game);
        assertTrue(logged("GDTAction", "logAction START_APP"));
        ChannelSDK.getInstance().onDestroy(game);
        assertTrue(logged("ALogManager", "ALogManager UC  退出游戏"));
        // onDestroy must log both ALogManager lines, each checked by its exact start.
        assertTrue(logged("ALogManager", "ALogManager 爱奇艺上报 onDestroy"));
    }
}
