/*
 * Tests MyGamesdkApplication, the Application Robolectric builds from the manifest. onCreate sets
 * SdkConstant.HS_AGENT from DeviceStore's APK channel when the TT_CHANNEL_TAG meta-data is true,
 * and from the meta-data's own channel otherwise, then starts reporting. A static initialized flag
 * limits that work to a single run per process, so createInNewProcess clears it first.
 * loadChannelTag returns false when the key is missing but keeps the earlier value when there is
 * no meta-data.
 */
package com.game.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.pm.ApplicationInfo;

import com.game.sdk.SdkConstant;
import com.game.sdk.analytics.ReportManager;
import com.kwai.monitor.oaid.OaidHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceStore;

/** The application Robolectric creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesdkApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApplicationInfo info;

    @Before
    public void setUp() {
        // The live application info, so changes to its metaData are what onCreate reads.
        info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Fixed here so a true tag has a known channel to pick, "hume_ch".
        DeviceStore.setApkChannel("hume_ch");
        // Reset so no test starts from a tag left by another.
        SdkConstant.TT_CHANNEL_TAG = false;
    }

    /** onCreate as in a new process: the once-per-process flag is cleared first. */
    private void createInNewProcess() throws InterruptedException {
        // Without clearing the flag, onCreate would skip its work, as
        // secondOnCreateInTheSameProcessDoesNothingMore shows.
        ReflectionHelpers.setStaticField(MyGamesdkApplication.class, "initialized", false);
        new Instrumentation().callApplicationOnCreate(app);
        // Kuaishou's OAID lookup ends before the logs are read.
        for (int i = 0; i < 500 && (boolean) ReflectionHelpers.getStaticField(OaidHelper.class, "requesting"); i++) {
            Thread.sleep(10);
        }
    }

    private static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void channelComesFromHumeWhenTheTagIsTrueAndFromTheMetaDataOtherwise() throws Exception {
        assertTrue(app instanceof MyGamesdkApplication);
        createInNewProcess();
        // With no tag in the meta-data, the channel is the meta-data's own, "demo_agent".
        assertEquals("demo_agent", SdkConstant.HS_AGENT);

        info.metaData.putBoolean("TT_CHANNEL_TAG", true);
        ShadowLog.clear();
        createInNewProcess();
        assertEquals("hume_ch", SdkConstant.HS_AGENT);
        // Reporting starts after the channel is known.
        assertTrue(logged("TurboAgent", "init app_id=20001 channel=hume_ch "));
    }

    @Test
    public void secondOnCreateInTheSameProcessDoesNothingMore() throws Exception {
        createInNewProcess();
        info.metaData.putBoolean("TT_CHANNEL_TAG", true);
        // Switched off so a repeated setup would turn it back on; finding it still false proves
        // the setup did not run again.
        ReflectionHelpers.setStaticField(ReportManager.class, "ksEnabled", false);
        ShadowLog.clear();
        // No flag reset this time, so this is a second onCreate in the same process.
        new Instrumentation().callApplicationOnCreate(app);
        assertEquals("demo_agent", SdkConstant.HS_AGENT);
        assertFalse((boolean) ReflectionHelpers.getStaticField(ReportManager.class, "ksEnabled"));
        // Nothing was logged under TurboAgent, so reporting was not started again either.
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").isEmpty());
    }

    @Test
    public void unreadableTagKeepsTheEarlierOneAndAMissingTagReadsFalse() {
        info.metaData.remove("TT_CHANNEL_TAG");
        SdkConstant.TT_CHANNEL_TAG = true;
        // A missing key reads as false even though SdkConstant's tag was true.
        assertFalse(((MyGamesdkApplication) app).loadChannelTag(app));
        info.metaData = null;
        SdkConstant.TT_CHANNEL_TAG = true;
        // With no meta-data at all, the earlier value true is returned.
        assertTrue(((MyGamesdkApplication) app).loadChannelTag(app));
    }
}
