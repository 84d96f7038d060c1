/*
 * Keeps saved accounts in a local SQLite database named "yyrhsdk" at version 1, whose one user
 * table (uid key, name, pwd, time, all text) is created on first open.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
	
	public AccountDbHelper(Context context)
	{
		super(context, "yyrhsdk", null, 1);
		
		// Opening the database here makes onCreate run when the file does not exist yet, so the
		// user table exists before any query.
		this.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "create table user(uid varchar(100) primary key , name varchar(100), pwd varchar(100),time varchar(100))";
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Runs one statement without arguments; a failing statement is only printed, and the database
	 * is closed either way.
	 */
	public static void executeSql(Context context, String sql)
	{
		AccountDbHelper helper = new AccountDbHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		try
		{
			db.execSQL(sql);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		db.close();
	}

}
