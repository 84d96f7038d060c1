/*
 * Robolectric tests of how GismSDK tracks activities. They cover session events that carry
 * foreground time, a device check that runs once and only with READ_PHONE_STATE, and
 * DeviceChecker's root and emulator flags, which come from build properties. setUp points the
 * upload URL at a newly started server and fixes ANDROID_ID. uploaded() forces the exit upload and
 * filters the received lines by their ev_ac field. Starting the SDK, reading fields by reflection
 * and idling the worker thread go through the static helpers of TagentManagerTest.
 */
package com.elsavia.service.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.elsavia.sdk.GismSDK;
import com.elsavia.tagent.TagentManager;
import com.elsavia.tagent.TagentManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ElsaviaEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ElsaviaEndpoints.clear();
        // Lines are cleared before each test and the upload URL is set to the path that
        // ElsaviaEndpoints.lines() is later read from, so lines from an earlier test are never
        // counted.
        GismSDK.UPLOAD_URL = StandInServer.start().url(ElsaviaEndpoints.UPLOAD_PATH);
        // ANDROID_ID is fixed; TagentManagerTest checks that it arrives as device_id=dev-1 in the
        // upload query.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    /** The uploaded lines of one action ("ev_ac=<action>`"), after an exit uploads everything. */
    private static List<String> uploaded(TagentManager m, String action) {
        // The exit uploads what is stored, and idling the agent's looper lets that upload finish
        // before the lines are read.
        GismSDK.onExitApp();
        TagentManagerTest.idle(m);
        List<String> found = new ArrayList<>();
        for (String line : ElsaviaEndpoints.lines()) {
            // The backticks on both sides make the match exact, so an action such as "session"
            // can't match a longer action name that begins with it.
            if (line.contains("`ev_ac=" + action + "`")) {
                found.add(line);
            }
        }
        return found;
    }

    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due, so the
     * tracker's timer ticks fire without real waiting.
     */
    private static void idleMain(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sessionsReportTheForegroundTimeAndTheLastDestroyStops() throws Exception {
        TagentManager m = TagentManagerTest.initSdk(app);
        // The tracker is GismSDK's private static field, read by reflection so the test can check
        // timerHandler and activityCount.
        ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) TagentManagerTest.field(GismSDK.class, null, "tracker");
        // before and after bracket the first activity's setup, so the start time recorded for it
        // must fall between them.
        long before = System.currentTimeMillis();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        long after = System.currentTimeMillis();
        // This activity is only created, yet it keeps the timer running after the first one is
        // destroyed, as the assertion below checks.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();

        // Real sleeps make wall-clock time pass, because the session times are compared with
        // System.currentTimeMillis while idleMain only moves the looper's clock.
        Thread.sleep(200);
        idleMain(tracker.timerHandler.interval); // one tick: the time so far is a session
        // These 100 ms fall into the session that the last destroy closes, so every session line
        // must show at least 100.
        Thread.sleep(100);
        first.pause();
        first.destroy();
        assertTrue(tracker.timerHandler.running);
        second.destroy();
        // Only the destroy that leaves no activity stops the timer.
        assertFalse(tracker.timerHandler.running);
        assertEquals(0, tracker.activityCount);

        // Each session holds only the time since the last one; the activity keeps its start time.
        List<String> sessions = uploaded(m, "session");
        assertEquals(sessions.toString(), 2, sessions.size());
        // A session line reads fg_time=<ms>`records=<class>:<ms>:<start>|`. Group 1 is the session
        // time and group 2 the activity's time, which must be equal; group 3 is the activity's
        // start time.
        Pattern p = Pattern.compile("fg_time=(\\d+)`records=" + Activity.class.getName() + ":(\\d+):(\\d+)\\|`");
        long total = 0;
        for (String line : sessions) {
            Matcher mt = p.matcher(line);
            assertTrue(line, mt.find());
            long time = Long.parseLong(mt.group(1));
            long start = Long.parseLong(mt.group(3));
            assertEquals(mt.group(1), mt.group(2));
            assertTrue(line, time >= 100 && start >= before && start <= after);
            total += time;
        }
        // Together the two sessions cover at least the 200 + 100 = 300 ms slept.
        assertTrue(total >= 300);
    }

    @Test
    public void deviceCheckOnceWhenTheFirstActivityIsCreatedWithPhoneStateOnly() throws Exception {
        TagentManager m = TagentManagerTest.initSdk(app);
        // Without READ_PHONE_STATE, creating an activity sends no detect event.
        Robolectric.buildActivity(Activity.class).create().destroy();
        assertTrue(uploaded(m, "detect").isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Two creations after the grant still give one detect line, because the check runs once.
        Robolectric.buildActivity(Activity.class).create();
        Robolectric.buildActivity(Activity.class).create();
        List<String> detected = uploaded(m, "detect");
        assertEquals(1, detected.size());
        // With Robolectric's default build properties, neither emu nor root is set; rt is the time
        // the check reports.
        assertTrue(detected.get(0), detected.get(0).matches(
                "lt=event`emu=0`ev_ac=detect`ev_ct=app`root=0`rt=\\d+`ev_vl=1`stm=\\d+`"));
    }

    @Test
    public void deviceCheckReadsBuildProperties() {
        // One-element arrays let the lambda write the callback's results back to the test.
        long[] rt = {-1};
        boolean[] found = new boolean[2];
        DeviceChecker.Callback callback = (time, isRoot, isEmulator) -> {
            rt[0] = time;
            found[0] = isRoot;
            found[1] = isEmulator;
        };
        DeviceChecker checker = new DeviceChecker(app);
        // The start is 40 ms in the past and the reported time is measured from it, so it is at
        // least 40.
        checker.check(System.currentTimeMillis() - 40, callback);
        assertTrue(rt[0] >= 40);
        assertFalse(found[0] || found[1]);

        // Adding test-keys to the tags sets only the root flag.
        ShadowBuild.setTags("release-keys,test-keys");
        checker.check(System.currentTimeMillis(), callback);
        assertTrue(found[0] && !found[1]);

        ShadowBuild.setTags("release-keys");
        // With test-keys removed from the tags, this fingerprint sets only the emulator flag.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1/1:userdebug/dev-keys");
        checker.check(System.currentTimeMillis(), callback);
        assertTrue(!found[0] && found[1]);
    }
}
