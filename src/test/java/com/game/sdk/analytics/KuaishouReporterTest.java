/*
 * Tests KuaishouReporter and the OaidHelper lookup it relies on, through the lines logged under
 * "TurboAgent", each carrying app id, the channel from SdkConstant.HS_AGENT and the OAID. The
 * lookup runs off the test thread, so tests poll the log instead of idling a looper. reset waits
 * out any lookup still running before clearing the static OAID caches and the requesting flag,
 * then fixes the agent and DeviceStore's OAID. The tests cover which device makers get the stored
 * OAID, reuse of the cached value by a second init, dropping a request made while another lookup
 * runs, and which role types and payments log an event.
 */
package com.game.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.RoleInfo;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.oaid.OaidHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DeviceStore;

@RunWith(RobolectricTestRunner.class)
public class KuaishouReporterTest {
    /**
     * The application Robolectric creates, used as the context for init and lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single reporter for the whole test; calling init again with another app id registers it
     * again.
     */
    private final KuaishouReporter reporter = new KuaishouReporter();

    @Before
    public void reset() throws Exception {
        // A lookup the application may have started ends before the shared state is cleared.
        for (int i = 0; i < 500 && (boolean) ReflectionHelpers.getStaticField(OaidHelper.class, "requesting"); i++) {
            Thread.sleep(10);
        }
        // An empty string stands for no cached OAID.
        ReflectionHelpers.setStaticField(OaidHelper.class, "oaid", "");
        ReflectionHelpers.setStaticField(OaidHelper.class, "requesting", false);
        ReflectionHelpers.setStaticField(TurboAgent.class, "oaid", "");
        // Shows up as "channel=agent7" in every expected line.
        SdkConstant.HS_AGENT = "agent7";
        // The value a lookup on a known maker gives back.
        DeviceStore.setOaid("oaid-1");
        ShadowLog.clear();
    }

    private static void setMaker(String maker) {
        // Build.MANUFACTURER is static final, but ReflectionHelpers sets it anyway, so the
        // reporter sees the maker chosen here.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
    }

    /**
     * Every TurboAgent message, in the order it was logged.
     */
    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TurboAgent")) {
            out.add(item.msg);
        }
        return out;
    }

    private static List<String> oaidEvents() {
        List<String> out = new ArrayList<>();
        for (String msg : events()) {
            // The trailing space keeps other events from matching on the prefix alone.
            if (msg.startsWith("oaid ")) {
                out.add(msg);
            }
        }
        return out;
    }

    /**
     * Waits up to about 5 seconds for the first event, then requires exactly one, so a duplicate
     * report fails the test.
     */
    private static String awaitOaidEvent() throws InterruptedException {
        for (int i = 0; i < 500 && oaidEvents().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, oaidEvents().size());
        return oaidEvents().get(0);
    }

    @Test
    public void initReportsTheStoredOaidForKnownMakersInAnyCase() throws Exception {
        // Upper, lower and mixed case must all count as known makers.
        for (String maker : new String[]{"HUAWEI", "xiaomi", "OnePlus"}) {
            // Reset inside the loop, since each init starts a new lookup and the cache and log
            // from the previous maker must be gone.
            reset();
            setMaker(maker);
            reporter.init(app, "ks-1", "Game");
            assertEquals(maker, "oaid app_id=ks-1 channel=agent7 oaid=oaid-1", awaitOaidEvent());
        }
        reset();
        setMaker("Acme");
        reporter.init(app, "ks-1", "Game");
        // For an unknown maker the event is still logged, with an empty oaid.
        assertEquals("oaid app_id=ks-1 channel=agent7 oaid=", awaitOaidEvent());
    }

    @Test
    public void aRequestWithoutContextLeavesTheNextLookupFree() throws Exception {
        setMaker("HUAWEI");
        // A request with no context must not leave the lookup marked as running, or the init below
        // would be dropped as in requestWhileOneRunsIsDropped.
        OaidHelper.requestOAID(null);
        reporter.init(app, "ks-1", "Game");
        assertEquals("oaid app_id=ks-1 channel=agent7 oaid=oaid-1", awaitOaidEvent());
    }

    @Test
    public void secondRegistrationGetsTheCachedOaidAtOnce() throws Exception {
        setMaker("vivo");
        reporter.init(app, "ks-1", "Game");
        awaitOaidEvent();
        ShadowLog.clear();
        DeviceStore.setOaid("oaid-2");
        // No wait follows this init: the event is already logged with the cached oaid-1 even
        // though the store now holds oaid-2.
        reporter.init(app, "ks-2", "Game");
        assertEquals(Collections.singletonList("oaid app_id=ks-2 channel=agent7 oaid=oaid-1"), oaidEvents());
    }

    @Test
    public void requestWhileOneRunsIsDropped() throws Exception {
        setMaker("oppo");
        // With no stored OAID the first lookup hands its listener an empty string.
        DeviceStore.setOaid(null);
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch entered = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // The listener blocks until release, which keeps the first lookup running while the second
        // request is made.
        OaidHelper.registerOAIDListener(app, value -> {
            got.add(value);
            entered.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Makes sure the first lookup is inside the listener before the second request starts.
        assertTrue(entered.await(5, TimeUnit.SECONDS));
        DeviceStore.setOaid("oaid-2");
        OaidHelper.requestOAID(app);
        Thread.sleep(300); // a second lookup would have reported "oaid-2" by now
        release.countDown();
        // Only the first lookup's empty result arrived; the second request would have given
        // "oaid-2".
        assertEquals(Collections.singletonList(""), got);
    }

    /**
     * Name, level and vip values that reappear in the expected role events.
     */
    private static RoleInfo role(int type) {
        RoleInfo role = new RoleInfo();
        role.setRole_type(type);
        role.setRole_name("Hero");
        role.setRole_level(12);
        role.setRole_vip(3);
        return role;
    }

    @Test
    public void roleTypesAndPayReachTheirEvents() throws Exception {
        // An unknown maker keeps the oaid field empty in every expected line.
        setMaker("Acme");
        reporter.init(app, "ks-1", "Game");
        awaitOaidEvent();
        // Each case is role type, event name and an optional extra field; for example type 3 gives
        // "upgrade_role app_id=ks-1 channel=agent7 oaid= level=12".
        String[][] cases = {{"1", "app_active"}, {"2", "create_role", "role_name=Hero"},
                {"3", "upgrade_role", "level=12"}, {"6", "vip_level_up", "level=3"}, {"7", "pass_key_game_card"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            reporter.reportRole(role(Integer.parseInt(c[0])));
            String expected = c[1] + " app_id=ks-1 channel=agent7 oaid=" + (c.length > 2 ? " " + c[2] : "");
            assertEquals(Collections.singletonList(expected), events());
        }
        ShadowLog.clear();
        // These types log nothing at all.
        for (int type : new int[]{0, 4, 5, 8}) {
            reporter.reportRole(role(type));
        }
        assertEquals(Collections.emptyList(), events());
        reporter.reportPay(12.5f);
        // The float amount is logged as given, 12.5.
        assertEquals(Collections.singletonList("pay app_id=ks-1 channel=agent7 oaid= amount=12.5"), events());
    }
}
