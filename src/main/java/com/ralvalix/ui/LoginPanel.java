package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.account.AccountInfo;
import com.ralvalix.ui.account.AccountListAdapter;
import com.ralvalix.util.ResourceHelper;

import java.util.ArrayList;

/**
 * The saved-accounts panel: lists the accounts of AccountDbHelper's user table, each with a close
 * mark that deletes it, and shows noAccountView when there is none. A game opens it with
 * new LoginPanel(activity).show().
 */
public class LoginPanel extends Dialog {

	public View noAccountView;
	private ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();

	public LoginPanel(Context context) {
		super(context);
		setContentView(ResourceHelper.getLayoutId(context, "yyrh_login_dialog"));
		ListView accountList = findViewById(ResourceHelper.getViewId(context, "account_listview"));
		noAccountView = findViewById(ResourceHelper.getViewId(context, "tv_tip"));

		AccountDbHelper dbHelper = new AccountDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select name from user", null);
		while (cursor.moveToNext()) {
			accounts.add(new AccountInfo(cursor.getString(0)));
		}
		cursor.close();
		db.close();

		accountList.setAdapter(new AccountListAdapter(this, context, accounts));
		noAccountView.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
