/*
 * Tests the saved-accounts panel over the "user" table of AccountDbHelper. Rows written straight
 * into the table show in the list in the order they were inserted. The close mark on a row deletes
 * that account from both the list and the table, and the empty view comes back once nothing is
 * left. The login remembered in the "ninsw" preferences is removed only when its own account is
 * deleted.
 */
package com.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.ui.LoginPanel;
import com.ralvalix.ui.account.AccountDbHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The saved-accounts panel over AccountDbHelper's user table. */
public class LoginPanelTest extends GameSdkTestSupport {

    /**
     * Renders the row through the adapter with no view to reuse and reads its history_account
     * text.
     */
    private String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id(game, "history_account"))).getText().toString();
    }

    /**
     * Counts the rows in the database itself, apart from the adapter, and closes the cursor and
     * the helper.
     */
    private int tableRows() {
        AccountDbHelper helper = new AccountDbHelper(game);
        Cursor c = helper.getReadableDatabase().rawQuery("select name from user", null);
        int n = c.getCount();
        c.close();
        helper.close();
        return n;
    }

    @Test
    public void listsSavedNamesAndTheCloseMarkDeletesUntilTheEmptyViewShows() {
        // With no rows yet, the panel opens showing only its empty view.
        assertEquals(View.VISIBLE, game.openAccountPanel().noAccountView.getVisibility());

        AccountDbHelper.executeSql(game, "insert into user(uid, name, pwd, time) values('1', 'alpha01', 'a', '0')");
        AccountDbHelper.executeSql(game, "insert into user(uid, name, pwd, time) values('2', 'beta02', 'b', '0')");
        // Opened again so the panel reads the two rows just inserted.
        LoginPanel panel = game.openAccountPanel();
        ListView list = panel.findViewById(id(game, "account_listview"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alpha01", name(list, 0));
        assertEquals("beta02", name(list, 1));
        assertEquals(View.GONE, panel.noAccountView.getVisibility());

        // alpha01 is the remembered login; row 0's view, recycled for row 1, deletes beta02 and keeps it.
        SharedPreferences remembered = game.getSharedPreferences("ninsw", Context.MODE_PRIVATE);
        // commit() writes the preferences at once, so the deletes below already see alpha01 as the
        // remembered login.
        remembered.edit().putString("username", "alpha01").putString("password", "a").commit();
        View recycled = list.getAdapter().getView(0, null, list);
        // Passing row 0's view as the view to reuse for row 1 checks that the close mark acts on
        // beta02, the row the view now shows, and not on alpha01.
        list.getAdapter().getView(1, recycled, list).findViewById(id(game, "item_close")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alpha01", name(list, 0));
        assertEquals(1, tableRows());
        assertEquals(View.GONE, panel.noAccountView.getVisibility());
        // Deleting another account leaves the remembered login in place.
        assertEquals("alpha01", remembered.getString("username", ""));

        list.getAdapter().getView(0, null, list).findViewById(id(game, "item_close")).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, tableRows());
        assertEquals(View.VISIBLE, panel.noAccountView.getVisibility());
        // Deleting the remembered account also removes both of its preference keys.
        assertFalse(remembered.contains("username") || remembered.contains("password"));
    }
}
