/*
 * Drives the QiLin reporting library end to end under Robolectric. Each process starts with
 * App.onCreate: it resets the library's statics, points its four server domains at a local
 * StandInServer, and initialises through AiqiyiReporter. Tests then read what that server received
 * through QilinEndpoints (events, ping-backs, log uploads) and what SharedPreferenceManager
 * stored. launch drains the AsyncTask pool and reruns onCreate with another app id, so one test
 * can play several launches. Requests are asynchronous, so each check of received data polls
 * through await.
 */
package com.iqiyi.qilin.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.AsyncTask;

import com.game.sdk.analytics.AiqiyiReporter;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.common.QiLinTransGlobal;
import com.iqiyi.qilin.trans.common.StaticConstants;
import com.iqiyi.qilin.trans.monitor.ActivityLifecycleMonitor;
import com.iqiyi.qilin.trans.net.internal.EncryptCloudConf;
import com.iqiyi.qilin.trans.persist.SharedPreferenceManager;
import com.iqiyi.qilin.trans.provider.QiLinTransHelper;
import com.iqiyi.qilin.trans.utils.DeviceInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.QilinEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = QiLinTransTest.App.class)
public class QiLinTransTest {

    /** Inits QiLinTrans through AiqiyiReporter from onCreate as the SDK's application does, in a fresh process each time. */
    public static class App extends Application {
        private static final AtomicInteger launches = new AtomicInteger();
        /**
         * The counter is static, so each App instance takes a different id, and filtering by app
         * id in events and pingBacks picks up only this instance's requests.
         */
        String appId = "ql" + launches.incrementAndGet();

        @Override
        public void onCreate() {
            super.onCreate();
            // Statics are reset before the domains are set and init runs, so the library meets
            // this call as the first init of a new process.
            newProcess();
            StandInServer s = StandInServer.start();
            // The domains are assigned before init, so the requests that init triggers go to the
            // local server.
            StaticConstants.CLOUD_SERVER_DOMAIN = s.url(QilinEndpoints.CLOUD_CONF);
            StaticConstants.ENGINE_SERVER_DOMAIN = s.url(QilinEndpoints.EVENT);
            StaticConstants.PINGBACK_SERVER_DOMAIN = s.url(QilinEndpoints.PING_BACK);
            StaticConstants.LOG_UPLOAD_SERVER_DOMAIN = s.url(QilinEndpoints.LOG);
            new AiqiyiReporter().init(this, appId, "");
        }
    }

    /**
     * Robolectric has already run App.onCreate for this test, so app.appId is the id the library
     * was initialised with.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchActivatesStartsColdAndStoresTheCloudConfigEncoded() throws Exception {
        await(() -> !events(app.appId, "active_app").isEmpty() && !events(app.appId, "start_app").isEmpty());
        // A cold start is marked with the string "1"; the warm-start test below expects "0".
        assertEquals("1", events(app.appId, "start_app").get(0).getString("u_cold_start"));
        JSONObject stored = awaitStoredConfig(app.appId);
        assertEquals("ok", stored.getString("m"));
        // The raw preference must not contain the plain value "ok", while awaitStoredConfig could
        // decode it with EncryptCloudConf, so the config is stored encoded.
        assertFalse(SharedPreferenceManager.getInstance().getCloudConfConstants().contains("ok"));
        await(() -> !pingBacks(app.appId, "cc", null).isEmpty());
    }

    @Test
    public void secondLaunchReadsTheStoredDebugFlagAndVersion() throws Exception {
        // The first launch fetches and stores d and sv; the server then answers {}, so the second
        // launch can get the version only from the stored copy.
        QilinEndpoints.setCloudConfig("qlSecond", "{\"d\":1,\"sv\":\"1.0.10\"}");
        launch("qlSecond");
        awaitStoredConfig("qlSecond");
        QilinEndpoints.setCloudConfig("qlSecond", "{}");
        // Cleared so the version check below sees only the second launch's log lines.
        ShadowLog.clear();

        launch("qlSecond");
        assertNotNull(Logger.getUserLogPath());
        assertTrue(ShadowLog.getLogsForTag("QiLinTransLog").stream().anyMatch(l -> l.msg.contains("1.0.10")));
    }

    @Test
    public void initIsRefusedOutsideApplicationOnCreateAndWithoutAppId() throws Exception {
        // Statics are reset but init is called from the test rather than from
        // Application.onCreate, and it must not take effect.
        newProcess();
        QiLinTrans.init(app, "qlOutside");
        assertFalse(QiLinTrans.uploadTrans("login", null));

        // This one goes through onCreate but with an empty app id, which is refused as well.
        launch("");
        assertFalse(QiLinTrans.uploadTrans("login", null));

        launch("qlAccepted");
        assertTrue(QiLinTrans.uploadTrans("login", null));
    }

    @Test
    public void uploadReachesTheEventEndpointWithDeviceContextAndIsPingedBack() throws Exception {
        new AiqiyiReporter().reportLogin("player1");
        assertTrue(QiLinTrans.uploadTrans("enter_server", new JSONObject().put("server", "s1")));

        await(() -> !events(app.appId, "login").isEmpty() && !events(app.appId, "enter_server").isEmpty());
        JSONObject event = events(app.appId, "login").get(0);
        assertEquals("player1", event.getString("u_account"));
        assertTrue(events(app.appId, "enter_server").get(0).getString("u_extra").contains("server"));
        // sid must equal the start id generated for this process, devid the stored session id, and
        // pn the package name.
        assertEquals(QiLinTransGlobal.getGenerateStartId(), event.getString("sid"));
        assertEquals(SharedPreferenceManager.getInstance().getSessionId(), event.getString("devid"));
        assertEquals(app.getPackageName(), event.getString("pn"));
        await(() -> !pingBacks(app.appId, "ev", "login").isEmpty());
        assertEquals("0", pingBacks(app.appId, "ev", "login").get(0).getString("ec"));
    }

    @Test
    public void uploadIsRefusedForBadInputBlockedEventsAndWhenTheSwitchIsOff() throws Exception {
        // Each call is refused through its return value: an event name starting with a digit, a
        // key with a hyphen, and an array mixing a number with a string.
        assertFalse(QiLinTrans.uploadTrans("1login", null));
        assertFalse(QiLinTrans.uploadTrans("login", new JSONObject().put("bad-key", 1)));
        assertFalse(QiLinTrans.uploadTrans("login", new JSONObject().put("mixed", new JSONArray().put(1).put("a"))));

        // The stored config blocks "purchase" and sets us to 0: the login call below still returns
        // true, yet no login from qlBlocked reaches the server.
        QilinEndpoints.setCloudConfig("qlBlocked", "{\"ebl\":[\"purchase\"],\"us\":0}");
        launch("qlBlocked");
        awaitStoredConfig("qlBlocked");
        assertFalse(QiLinTrans.uploadTrans("purchase", null));
        assertTrue(QiLinTrans.uploadTrans("login", null));
        // The pool must drain first, so an empty list means nothing was sent rather than that a
        // send is still pending.
        settle();
        assertTrue(events("qlBlocked", "login").isEmpty());
    }

    @Test
    public void onResumeAfterTheAppWentToTheBackgroundSendsAWarmStart() throws Exception {
        // setup, pause then stop leaves the only activity stopped, which the monitor records as
        // going to the background.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().pause().stop().get();
        assertTrue(ActivityLifecycleMonitor.getEnterBackgroundStatus());

        new AiqiyiReporter().onResume(activity);
        // anyMatch skips this app's earlier cold start and waits for a start_app marked "0".
        await(() -> events(app.appId, "start_app").stream().anyMatch(e -> "0".equals(e.optString("u_cold_start"))));
    }

    @Test
    public void forcedDebugWritesTheLogFileAndUploadsIt() throws Exception {
        // Without write permission there is no external log file to write or upload.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        QilinEndpoints.setCloudConfig("qlLog", "{\"d\":1,\"mls\":1}");
        launch("qlLog");
        awaitStoredConfig("qlLog");
        // With the stored debug flag the log path lies in the QiLinTrans folder on external
        // storage.
        assertTrue(Logger.getUserLogPath().contains("/QiLinTrans/qllog"));

        for (int i = 0; i < 5; i++) {
            QiLinTrans.uploadTrans("login", null);
        }
        // Each message past 1 KB starts an upload that races the others to rename the file: keep logging until one with text comes.
        await(() -> {
            QiLinTrans.uploadTrans("login", null);
            // The wait ends at an upload whose name starts with qllog and that holds a debug-level
            // line (" D ").
            return QilinEndpoints.logs().stream().anyMatch(l -> l.startsWith("qllog") && l.contains(" D "));
        });
    }

    /** A new process: the library keeps its state in statics. */
    static void newProcess() {
        // Clearing isInit and the cloud config lets init run again. The permission, log and
        // lifecycle flags are cleared too, so each launch starts as a fresh process would.
        try {
            set(QiLinTransHelper.class, "isInit", false);
            set(QiLinTransHelper.class, "cloudConfGlobal", null);
            set(DeviceInfo.class, "writePermission", false);
            set(DeviceInfo.class, "isReqWritePermission", false);
            set(Logger.class, "userLogPath", null);
            set(Logger.class, "isUpload", false);
            set(ActivityLifecycleMonitor.class, "isEnterBackground", false);
            set(ActivityLifecycleMonitor.class, "isUpload", false);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of leaving stale state
            // behind.
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null target works because each field set here is static; setAccessible above lets
        // private fields be written.
        f.set(null, value);
    }

    /** Launches the process again once the last one's uploads are done: the framework calls Application.onCreate. */
    private void launch(String appId) throws InterruptedException {
        // Draining first keeps the previous launch's queued uploads from running after its statics
        // are reset.
        settle();
        // App.onCreate reads appId, so it must be set before the call; launch("") tests the
        // missing-id case.
        app.appId = appId;
        // Calls app.onCreate directly, which resets the statics and inits again as a new process
        // would.
        new Instrumentation().callApplicationOnCreate(app);
    }

    private static JSONObject awaitStoredConfig(String appId) throws Exception {
        // The one-element array lets the lambda hand out the decoded object.
        JSONObject[] stored = new JSONObject[1];
        await(() -> {
            try {
                // Until the config is stored, reading or decoding throws or gives no "c" key; both
                // count as not yet, and polling goes on.
                stored[0] = new JSONObject(EncryptCloudConf.DecryptData(SharedPreferenceManager.getInstance().getCloudConfConstants(), appId));
                return stored[0].has("c");
            } catch (Exception e) {
                return false;
            }
        });
        return stored[0];
    }

    private static List<JSONObject> events(String appId, String name) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : QilinEndpoints.events()) {
            // optString gives "" for a missing key, so events without a or e are skipped instead
            // of throwing.
            if (appId.equals(e.optString("a")) && name.equals(e.optString("e"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The "trans" entries of the ping-backs for one app, of type t ("cc" or "ev"), for one event. */
    private static List<JSONObject> pingBacks(String appId, String t, String event) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : QilinEndpoints.pingBacks()) {
            // Only the first trans entry of each ping-back is examined.
            JSONObject trans = p.optJSONArray("trans").optJSONObject(0);
            // The type is the first element of the t array; a null event matches every event, as
            // the "cc" check uses.
            if (appId.equals(trans.optString("qlid")) && trans.optJSONArray("t") != null
                    && t.equals(trans.optJSONArray("t").optString(0)) && (event == null || event.equals(trans.optString("ev")))) {
                list.add(trans);
            }
        }
        return list;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 15 seconds; after that the assertion fails the test with
        // "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until no upload task is queued or running. */
    private static void settle() throws InterruptedException {
        // AsyncTask's shared pool is a ThreadPoolExecutor here, so its active count and queue can
        // be read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Gives just-submitted work time to reach the pool before it is judged idle.
        Thread.sleep(100);
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }
}
