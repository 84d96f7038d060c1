/*
 * Robolectric tests of TagentManager, the event agent behind GismSDK. Events are counted per key
 * in memory, and runAction(1) flushes the counts as Base64 lines into files under filesDir/tagent.
 * An upload, started by launch, exit or runAction(2), sends the stored lines to UPLOAD_PATH and
 * deletes the files. The agent works on its handler thread, so every test idles that looper before
 * it checks files or received lines. initSdk, field and idle are public statics that
 * ActivityLifecycleTrackerTest uses as well.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import standin.ElsaviaEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private Application app;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test; server.received returns the requests it got and is used here
        // to check the upload query.
        server = StandInServer.start();
        ElsaviaEndpoints.clear();
        GismSDK.UPLOAD_URL = server.url(ElsaviaEndpoints.UPLOAD_PATH);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    /** GismSDK.init as GismAnalytics calls it; returns the agent it made. */
    public static TagentManager initSdk(Application app) throws Exception {
        GismSDK.init(GismConfig.newBuilder(app).appID("app1").appName("Game").appChannel("ch9").build());
        // The agent is GismSDK's private static field manager; it is read by reflection because
        // the tests need its handler and runAction.
        return (TagentManager) field(GismSDK.class, null, "manager");
    }

    /**
     * Reads a declared field even when it is private; owner is null for a static field.
     */
    public static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits until the agent's worker thread has run everything posted so far. */
    public static void idle(TagentManager m) {
        // Runs only what is already queued on the worker looper, so work posted later needs
        // another call.
        shadowOf(m.handler.getLooper()).idle();
    }

    private File[] stored(String dir) {
        File[] files = new File(app.getFilesDir(), dir).listFiles();
        if (files != null) {
            // Sorting makes index 0 stable. listFiles returns null when the directory doesn't
            // exist, and callers use that to assert that nothing was stored.
            Arrays.sort(files);
        }
        return files;
    }

    private static List<String> decodedLines(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // A stored file holds one Base64 text without line wraps; decoded, it is UTF-8 lines
        // separated by newlines.
        return Arrays.asList(new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8).split("\n"));
    }

    private static GismEventBuilder.Event pay() {
        // A successful pay of 6, which shows up as pay_amt=6.0 and pay_suc=1 in the line.
        return GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(6f).build();
    }

    @Test
    public void flushWritesOneEncodedLinePerKeyWithItsCountThenNothing() throws Exception {
        TagentManager m = initSdk(app);
        // The two identical pays share one key, so they become one line with ev_vl=2; the upgrade
        // gets its own line with ev_vl=1.
        GismSDK.onEvent(pay());
        GismSDK.onEvent(pay());
        GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(3).build());
        m.runAction(1);
        idle(m);

        File[] files = stored("tagent");
        assertEquals(1, files.length);
        List<String> lines = new ArrayList<>(decodedLines(files[0]));
        // Sorting keeps the checks independent of the order in which keys are flushed.
        lines.sort(null);
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches(
                "lt=event`ev_ac=pay`ev_ct=pay`pay_amt=6\\.0`pay_suc=1`ev_vl=2`stm=\\d+`"));
        assertTrue(lines.get(1), lines.get(1).matches(
                "lt=event`ev_ac=upgrade`ev_ct=role`level=3`ev_vl=1`stm=\\d+`"));

        // The counts were cleared: an empty cache writes nothing.
        m.runAction(1);
        idle(m);
        // Still one file, so the second flush created none.
        assertEquals(1, stored("tagent").length);
    }

    @Test
    public void failedSaveKeepsTheCountsForTheNextFlush() throws Exception {
        TagentManager m = initSdk(app);
        File dir = new File(app.getFilesDir(), "tagent");
        // The first flush then can't save, and its count of one has to survive until the next
        // flush.
        assertTrue(dir.createNewFile()); // a plain file where the store's directory goes
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        m.runAction(1);
        idle(m);

        assertTrue(dir.delete());
        // The second role event adds to the kept count, so the single line shows ev_vl=2 once the
        // directory can be made.
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        m.runAction(1);
        idle(m);
        List<String> lines = decodedLines(stored("tagent")[0]);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("lt=event`ev_ac=create`ev_ct=role`ev_vl=2`"));
    }

    @Test
    public void launchUploadsTheStoredLinesAndRemovesTheFiles() throws Exception {
        TagentManager m = initSdk(app);
        GismSDK.onEvent(pay());
        m.runAction(1);
        // The flush and the launch are queued in this order, so the pay line is on disk before the
        // launch's upload reads the files.
        GismSDK.onLaunchApp();
        idle(m);

        List<String> lines = ElsaviaEndpoints.lines();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("lt=event`ev_ac=pay`"));
        // The launch event goes out in the same upload, after the stored pay line.
        assertTrue(lines.get(1).startsWith("lt=event`ev_ac=launch`ev_ct=app`ev_vl=1`"));
        assertEquals(0, stored("tagent").length);
        String query = server.received(ElsaviaEndpoints.UPLOAD_PATH).get(0).query;
        // app_key comes from appID, channel from appChannel and device_id from ANDROID_ID, and the
        // SDK version is sent as well.
        assertTrue(query, query.startsWith("app_key=app1&app_ver=") && query.contains("&channel=ch9&")
                && query.endsWith("&sdk_ver=" + GismSDK.VERSION + "&device_id=dev-1"));

        // The upload's success is itself recorded, for the next flush.
        m.runAction(1);
        idle(m);
        List<String> next = decodedLines(stored("tagent")[0]);
        // rst=1 marks success, and size is the request body's length, as
        // uploaderReportsTheSizeOnlyWhenTheServerTookTheLines shows.
        assertTrue(next.toString(), next.size() == 1 && next.get(0).matches("lt=event`.*ev_ac=upSuc`.*ev_ct=monitor`.*rst=1`size=\\d+`.*"));
    }

    @Test
    public void uploadWhileOneRunsIsRefused() throws Exception {
        TagentManager m = initSdk(app);
        Uploader uploader = (Uploader) field(TagentManager.class, m, "uploader");
        // With an upload marked as in progress, the exit sends nothing, yet the exit's flush still
        // stores one file.
        uploader.uploading = true;
        GismSDK.onExitApp();
        idle(m);
        assertTrue(ElsaviaEndpoints.lines().isEmpty());
        assertEquals(1, stored("tagent").length);

        uploader.uploading = false;
        // Once the flag is cleared, runAction(2) uploads the stored file and removes it.
        m.runAction(2);
        idle(m);
        assertEquals(1, ElsaviaEndpoints.lines().size());
        assertEquals(0, stored("tagent").length);
    }

    @Test
    public void uploaderReportsTheSizeOnlyWhenTheServerTookTheLines() throws Exception {
        // The Uploader is built directly here, with its context and config set by hand rather than
        // through TagentManager.
        Uploader uploader = new Uploader(new AndroidEnv());
        uploader.context = app;
        uploader.uploadConfig = new Uploader.UploadConfig(server.url(ElsaviaEndpoints.UPLOAD_PATH));
        List<Integer> sizes = new ArrayList<>();
        int[] finished = {0};
        // resultListener receives the body size of each accepted upload, and the added listener
        // counts the uploads that finished.
        uploader.resultListener = sizes::add;
        uploader.addListener(() -> finished[0]++);

        // The request is built from lines that are already encoded, in the same form FileStore
        // writes them.
        Uploader.Request request = uploader.buildRequest(Arrays.asList(FileStore.BASE64.encrypt("lt=a`ev_vl=1`stm=1`\n")));
        uploader.upload(request);
        assertEquals(Arrays.asList(request.body.length), sizes);
        assertEquals(1, finished[0]);

        // An empty list of lines is not sent, and neither listener hears of it.
        uploader.upload(uploader.buildRequest(new ArrayList<>())); // refused: no lines
        assertEquals(1, sizes.size());
        assertEquals(1, finished[0]);
    }

    @Test
    public void callsBeforeApplyConfigDoNothing() throws Exception {
        // The manager has no config yet, so recordEvent and runAction do nothing until
        // applyConfig.
        TagentManager m = new TagentManager(app, new AndroidEnv());
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_ac", "early");
        m.recordEvent("event", params);
        m.runAction(1);

        TagentConfig cfg = new TagentConfig();
        cfg.storeConfig = new FileStore.StoreConfig("early");
        cfg.uploadConfig = new Uploader.UploadConfig(server.url(ElsaviaEndpoints.UPLOAD_PATH));
        // A store directory named early keeps this test's files apart from tagent.
        m.applyConfig(app, cfg);
        m.runAction(1);
        idle(m);
        // The event recorded before applyConfig was dropped, not held, so this flush writes
        // nothing and the directory is never made.
        assertNull(stored("early"));

        m.recordEvent("event", params);
        m.runAction(1);
        idle(m);
        assertEquals(1, stored("early").length);
    }
}
