/*
 * Tests UserLoginCache, a singleton backed by a SQLite database of saved logins. Saving a user
 * again replaces the old entry and moves it to the front, getAllUsers returns the newest first,
 * getLastUser returns that same first entry, and deleteUser removes one user. The test then reads
 * the table directly to check that neither usernames nor passwords are stored as plain text.
 */
package com.game.sdk.prefs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.SdkConstant;
import com.game.sdk.domain.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLoginCacheTest {

    @Test
    public void savedLoginsNewestFirstAndEncoded() throws Exception {
        SdkConstant.HS_APPID = "60001";
        Context context = RuntimeEnvironment.getApplication();
        Field instance = UserLoginCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Resetting the singleton makes getInstance open a cache for this test's context.
        instance.set(null, null);
        UserLoginCache cache = UserLoginCache.getInstance(context);

        cache.saveUser("alice01", "pw-old");
        cache.saveUser("bob0002", "pw-bob");
        // Saving alice01 a second time updates its password and makes it the newest entry, so the
        // list holds two users with alice01 first.
        cache.saveUser("alice01", "pw-new");

        List<UserInfo> users = cache.getAllUsers();
        assertEquals(2, users.size());
        assertEquals("alice01", users.get(0).username);
        assertEquals("pw-new", users.get(0).password);
        assertEquals("bob0002", users.get(1).username);
        assertEquals("alice01", cache.getLastUser().username);
        assertTrue(cache.hasUser("bob0002"));

        // Opens the database file named after the table in read-only mode, outside the cache, to
        // see the columns exactly as written.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath(UserLoginCache.tableName + ".db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select username, password from " + UserLoginCache.tableName, null);
        while (cursor.moveToNext()) {
            // Neither username appears in the raw username column, and the "pw-" prefix that every
            // password here shares appears nowhere in the password column.
            assertFalse(cursor.getString(0).contains("alice01") || cursor.getString(0).contains("bob0002"));
            assertFalse(cursor.getString(1).contains("pw-"));
        }
        cursor.close();
        db.close();

        cache.deleteUser("bob0002");
        assertFalse(cache.hasUser("bob0002"));
        assertEquals(1, cache.getAllUsers().size());
    }
}
