package com.game.sdk.prefs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.sdk.prefs.account.UserLoginCache;

/**
 * The database of saved logins: one table, UserLoginCache.tableName, of username and password,
 * in a database file of the same name.
 */
public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, UserLoginCache.tableName + ".db", factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + UserLoginCache.tableName
                + " (username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
