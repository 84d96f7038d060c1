/*
 * Checks that PrefsCache keeps the first non-empty channel and ignores later empty or null values.
 * It also checks that clear removes the channel and every other key in its SharedPreferences file,
 * which is named after the class. Before that it confirms that the application label resolves from
 * the packaged resources.
 */
package com.game.sdk.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsCacheTest {

    @Test
    public void channelRulesAndClear2() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's resources come from the packaged resource APK.
        int label = context.getApplicationInfo().labelRes;
        assertEquals(0x7f080000, label);
        assertEquals("GameSdk", context.getString(label));

        PrefsCache.init(context);
        // Opens the same preferences file PrefsCache uses and plants an unrelated key, so the test
        // can see that clear removes it.
        SharedPreferences prefs = context.getSharedPreferences(PrefsCache.class.getName(), Context.MODE_PRIVATE);
        prefs.edit().putString("k", "v").commit();
        PrefsCache.setChannel("1001");
        // An empty or null channel leaves the stored "1001" in place.
        PrefsCache.setChannel("");
        PrefsCache.setChannel(null);
        assertEquals("1001", PrefsCache.getChannel());
        assertTrue(PrefsCache.hasChannel());

        PrefsCache.clear();
        assertFalse(PrefsCache.hasChannel());
        assertFalse(prefs.contains("k"));
    }
}
