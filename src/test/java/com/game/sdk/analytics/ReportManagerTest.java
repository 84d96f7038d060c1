/*
 * Tests ReportManager as MyGamesdkApplication creates it from the application's manifest
 * meta-data. start makes the reporting state look like a new process (the once-per-process flag,
 * the instance, the six per-channel flags and QiLinTransHelper's init state) and then reruns
 * onCreate. startWith edits a working copy of the meta-data before that and returns which channels
 * came on, while after runs a single event and names the channels that logged for it. Two channels
 * are also checked through their libraries: ucEvents reads the events GismSDK counted, and
 * aqyEvent waits for what the aqy library sent to the test server.
 */
package com.game.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;

import com.elsavia.sdk.GismSDK;
import com.game.sdk.app.MyGamesdkApplication;
import com.game.sdk.domain.RoleInfo;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;
import com.kwai.monitor.oaid.OaidHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.ElsaviaEndpoints;
import standin.QilinEndpoints;
import standin.StandInServer;

/** ReportManager as the application starts it from the manifest's meta-data. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    /** Each channel, its library's log tag (if it logs) and the word its reporter logs under "ALogManager". */
    private static final String[][] CHANNELS = {{"gdt", "GDTAction", "广点通"}, {"tt", "AppLog", "头条"},
            {"baidu", "", "百度"}, {"ks", "TurboAgent", "快手"}, {"aqy", "", "爱奇艺"}, {"uc", "", "UC"}};
    /**
     * FLAGS[i] is ReportManager's switch for CHANNELS[i]; startWith pairs them by index, so both
     * arrays must keep the same order.
     */
    private static final String[] FLAGS = {"gdtEnabled", "ttEnabled", "baiduEnabled", "ksEnabled", "aqyEnabled", "ucEnabled"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The live Bundle that the package manager hands out, so whatever is written to it is what
     * onCreate reads.
     */
    private Bundle meta;
    /**
     * A copy of the original meta-data taken once per test, restored before each startWith.
     */
    private Bundle manifest;
    private ReportManager rm;

    @Before
    public void setUp() throws Exception {
        StandInServer server = StandInServer.start();
        // The library addresses are set before start() at the end of setUp, where the libraries
        // are set up.
        GismSDK.UPLOAD_URL = server.url(ElsaviaEndpoints.UPLOAD_PATH);
        StaticConstants.CLOUD_SERVER_DOMAIN = server.url(QilinEndpoints.CLOUD_CONF);
        StaticConstants.ENGINE_SERVER_DOMAIN = server.url(QilinEndpoints.EVENT);
        StaticConstants.PINGBACK_SERVER_DOMAIN = server.url(QilinEndpoints.PING_BACK);
        meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Copied before any test changes meta, so every startWith begins from the manifest's own
        // values.
        manifest = new Bundle(meta);
        start();
    }

    /** A fresh process as far as the reporting state goes, then the application's onCreate. */
    private void start() throws Exception {
        ReflectionHelpers.setStaticField(MyGamesdkApplication.class, "initialized", false);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", null);
        for (String flag : FLAGS) {
            ReflectionHelpers.setStaticField(ReportManager.class, flag, false);
        }
        ReflectionHelpers.setStaticField(QiLinTransHelper.class, "isInit", false);
        ReflectionHelpers.setStaticField(QiLinTransHelper.class, "cloudConfGlobal", null);
        // rm is fetched in finally, so a test can still drive the manager when onCreate throws
        // partway, as with a non-numeric id.
        try {
            new Instrumentation().callApplicationOnCreate(app);
        } finally {
            rm = ReportManager.getInstance();
            // Kuaishou's OAID lookup ends before the logs are read.
            for (int i = 0; i < 500 && (boolean) ReflectionHelpers.getStaticField(OaidHelper.class, "requesting"); i++) {
                Thread.sleep(10);
            }
        }
    }

    /** Starts with the meta-data changed (key, value; a null value removes the key) and names the channels on. */
    private String startWith(Object... changes) throws Exception {
        // Restoring the manifest first keeps changes from an earlier startWith from piling up.
        meta.clear();
        meta.putAll(manifest);
        // Arguments come in key, value pairs; for example ("KS_APPID", 0) stores the int 0, while
        // any value other than null or Integer is cast to String.
        for (int i = 0; i < changes.length; i += 2) {
            String key = (String) changes[i];
            if (changes[i + 1] == null) {
                meta.remove(key);
            } else if (changes[i + 1] instanceof Integer) {
                meta.putInt(key, (Integer) changes[i + 1]);
            } else {
                meta.putString(key, (String) changes[i + 1]);
            }
        }
        start();
        List<String> on = new ArrayList<>();
        for (int i = 0; i < FLAGS.length; i++) {
            if ((boolean) ReflectionHelpers.getStaticField(ReportManager.class, FLAGS[i])) {
                on.add(CHANNELS[i][0]);
            }
        }
        // For example "baidu,aqy" when only those two flags are true.
        return String.join(",", on);
    }

    /** Runs one event and names the channels that logged anything for it. */
    private static String after(Runnable event) {
        ShadowLog.clear();
        event.run();
        // A LinkedHashSet with channels as the outer loop gives each channel once, in CHANNELS
        // order, whatever order the logs came in.
        Set<String> got = new LinkedHashSet<>();
        for (String[] channel : CHANNELS) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // && binds tighter than ||, so a line counts by its library tag, or as an
                // ALogManager line holding the channel's word; baidu and aqy have an empty tag and
                // so are found only through ALogManager.
                if (item.tag.equals(channel[1]) || item.tag.equals("ALogManager") && item.msg.contains(channel[2])) {
                    got.add(channel[0]);
                }
            }
        }
        return String.join(",", got);
    }

    /**
     * Needs the whole message to match, not just its start.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /** The events the UC library's agent has counted so far. */
    private static String ucEvents() {
        Object manager = ReflectionHelpers.getStaticField(GismSDK.class, "manager");
        // Idling the looper of the manager's handler first makes events queued there be counted
        // before the map is read.
        shadowOf(((Handler) ReflectionHelpers.getField(manager, "handler")).getLooper()).idle();
        Map<String, Integer> counts = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "cache"), "counts");
        // The names of the counted events, for example one containing "reg_type=acc1".
        return counts.keySet().toString();
    }

    /** Waits for the event of this name that iQIYI's library sent the stand-in server since this start. */
    private static JSONObject aqyEvent(String name) throws InterruptedException {
        // Up to 300 tries 50 ms apart, about 15 seconds.
        for (int i = 0; i < 300; i++) {
            for (JSONObject event : QilinEndpoints.events()) {
                // Only events carrying the current start id count, so events sent by earlier
                // starts to the same server are skipped.
                if (name.equals(event.optString("e")) && QiLinTransGlobal.getGenerateStartId().equals(event.optString("sid"))) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + " event");
    }

    private static RoleInfo role(int type) {
        RoleInfo role = new RoleInfo();
        role.setRole_type(type);
        role.setRole_name("Hero");
        role.setRole_level(12);
        role.setRole_vip(3);
        return role;
    }

    @Test
    public void aChannelStartsOnlyWithBothValuesAndAnIdOtherThanZero() throws Exception {
        // The unchanged manifest turns all six channels on.
        assertEquals("gdt,tt,baidu,ks,aqy,uc", startWith());
        // Removing GDT_KEY, TT_APPID and UC_APPNAME and setting KS_APPID to 0 turns those four
        // off, which leaves baidu and aqy.
        assertEquals("baidu,aqy", startWith("GDT_KEY", null, "TT_APPID", null, "KS_APPID", 0, "UC_APPNAME", null));
        // GDT_ID is off as the string "0", tt without TT_CHANNEL, baidu without APP_SECRET_KEY and
        // aqy with id 0, which leaves ks and uc.
        assertEquals("ks,uc", startWith("GDT_ID", "0", "TT_CHANNEL", null, "APP_SECRET_KEY", null, "AQY_APPID", 0));
        // aqy, baidu and ks each lose one value and UC_APPID is 0, which leaves gdt and tt.
        assertEquals("gdt,tt", startWith("AQY_APPID", null, "USER_ACTION_SET_ID", null, "KS_APPNAME", null, "UC_APPID", 0));
        // A manifest with no meta-data at all starts with every channel off.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", startWith());
    }

    @Test
    public void aNonNumericBaiduIdStopsTheReportersAfterIt() throws Exception {
        // onCreate throws on the non-numeric id, but the channels switched on before it stay on: a
        // payment reaches gdt, tt and baidu, and none after them.
        assertThrows(NumberFormatException.class, () -> startWith("USER_ACTION_SET_ID", "abc"));
        assertEquals("gdt,tt,baidu", after(() -> rm.reportPay(1f)));
    }

    @Test
    public void lifecycleAndLoginReachTheChannelsNamed() {
        // The activity is only created, not resumed; the lifecycle calls just need an instance.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // baidu is the one channel that ignores onResume and onPause.
        assertEquals("gdt,tt,ks,aqy,uc", after(() -> rm.onResume(activity)));
        assertTrue(logged("GDTAction", "logAction START_APP"));
        assertEquals("gdt,tt,ks,aqy,uc", after(() -> rm.onPause(activity)));
        // onDestroy reaches only aqy and onExit only uc, while a permission result logs nothing.
        assertEquals("aqy", after(rm::onDestroy));
        assertEquals("uc", after(rm::onExit));
        assertEquals("", after(() -> rm.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0})));
        assertEquals("gdt,tt,aqy", after(() -> rm.setUserUniqueId("u1")));
        assertTrue(logged("GDTAction", "setUserUniqueId u1"));
        assertTrue(logged("AppLog", "setUserUniqueID u1"));
    }

    @Test
    public void registerGivesTheRoleNameOnlyToIqiyi() throws Exception {
        // Every channel but baidu logs the register, each with the account only.
        assertEquals("gdt,tt,ks,aqy,uc", after(() -> rm.reportRegister("acc1", "Hero")));
        assertTrue(logged("GDTAction", "logAction REGISTER {\"value\":\"acc1\"}"));
        assertTrue(logged("AppLog", "onEventRegister acc1 true"));
        assertTrue(ucEvents(), ucEvents().contains("reg_type=acc1"));
        // The role name must appear in no log line, only in the aqy event below.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains("Hero"));
        }
        JSONObject aqy = aqyEvent("register");
        assertEquals("acc1", aqy.optString("u_value"));
        assertEquals("Hero", aqy.optString("u_account"));
    }

    @Test
    public void payReachesEveryChannelInItsOwnUnit() throws Exception {
        // 1.999 × 100 = 199.9 shows as 200 where the amount is in hundredths (gdt, baidu, aqy),
        // AppLog keeps only the whole 1, and ks and uc pass 1.999 as it is.
        assertEquals("gdt,tt,baidu,ks,aqy,uc", after(() -> rm.reportPay(1.999f)));
        assertTrue(logged("GDTAction", "onPurchase |||1|alipay|CNY|200|true"));
        assertTrue(logged("AppLog", "onEventPurchase |||1|alipay|¥|true|1"));
        assertTrue(logged("ALogManager", "百度支付上报成功金额：200分"));
        // app id 20001 and channel demo_agent are the manifest's values.
        assertTrue(logged("TurboAgent", "pay app_id=20001 channel=demo_agent oaid= amount=1.999"));
        assertTrue(ucEvents(), ucEvents().contains("pay_amt=1.999"));
        assertEquals("200", aqyEvent("purchase").optString("u_money"));
    }

    @Test
    public void roleTypesReachKuaishouIqiyiAndUcByTheirOwnSwitches() throws Exception {
        // Indexed by role type: 1 goes to ks and uc, 2 and 3 also to aqy, 6 and 7 to ks alone, and
        // 0, 4, 5 and 8 to none.
        String[] expected = {"", "ks,uc", "ks,aqy,uc", "ks,aqy,uc", "", "", "ks", "ks", ""};
        for (int type = 0; type < expected.length; type++) {
            final RoleInfo role = role(type);
            assertEquals("type " + type, expected[type], after(() -> rm.reportRole(role)));
        }
        // The create_role event from type 2 carries the name, and the upgrade event from type 3
        // carries the level 12.
        assertEquals("Hero", aqyEvent("create_role").optString("u_role_name"));
        assertEquals("12", aqyEvent("upgrade").optString("u_role_level"));
    }
}
