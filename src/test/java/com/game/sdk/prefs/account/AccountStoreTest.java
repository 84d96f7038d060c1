/*
 * Exercises the AccountStore singleton. A fresh store reports saved status 0 and icon id 3;
 * saveAccount fills the fields, sets status 1 and calls onToAccountView once; clearAccount empties
 * the account but keeps the chosen icon. The test also scans the log to make sure no phone number,
 * real name or ID number is written there.
 */
package com.game.sdk.prefs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.game.sdk.listener.AccountListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

    @Test
    public void saveReadAndClear() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Nulling the static instance forces getInstance to build a store for this test's
        // application.
        Field instance = AccountStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AccountStore store = AccountStore.getInstance(context);
        assertEquals(0, store.getSavedStatus());
        assertEquals(3, store.getUserIconId());

        // A one-element array lets the anonymous listener count its calls.
        final int[] told = {0};
        store.saveAccount("player1", "13800001111", "张三", "11010519491231002X", new AccountListener() {
            @Override
            public void onToAccountView() {
                told[0]++;
            }
        });
        assertEquals(1, told[0]);
        assertEquals(1, store.getSavedStatus());
        assertEquals("player1", store.getUsername());
        assertEquals("13800001111", store.getPhoneNumber());
        assertEquals("张三", store.getRealName());
        assertEquals("11010519491231002X", store.getRealNumber());
        store.saveRealName("张三");
        store.saveRealNumber("11010519491231002X");
        store.savePhoneNumber("13800001111");
        // Every message logged during the save calls above must be free of the phone number, the
        // real name and the tail of the ID number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("13800001111") || item.msg.contains("张三") || item.msg.contains("1231002X"));
        }

        // The getter returns one more than the value saved, so saving 4 reads back as 5.
        store.saveUserIconId(4);
        assertEquals(5, store.getUserIconId());
        store.clearAccount();
        assertEquals(0, store.getSavedStatus());
        assertEquals("", store.getUsername());
        // The icon id survives clearAccount while the username becomes empty.
        assertEquals(5, store.getUserIconId());
    }
}
