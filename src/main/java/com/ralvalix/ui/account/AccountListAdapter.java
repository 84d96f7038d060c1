/*
 * Backs the list of saved accounts in a LoginPanel, where each row shows an account name and a
 * close icon that deletes that account. A delete clears the username and password kept in the
 * "ninsw" preferences when they belong to that account. It then removes the account's rows from
 * the user table and drops it from the shared list. The host's empty-state view is shown once the
 * list is empty, and the list is redrawn.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.util.ResourceHelper;
import com.ralvalix.ui.LoginPanel;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater = null;// 得到一个LayoutInfalter对象用来导入布局
	/**
	 * Stored by reference from the constructor, so removals made here change the caller's list
	 * too.
	 */
	public ArrayList<AccountInfo> accounts;
	private LoginPanel host;
	
	public AccountListAdapter(LoginPanel host, Context context, ArrayList<AccountInfo> accounts) {
		this.context = context;
		this.accounts = accounts;
		inflater = LayoutInflater.from(context);
		this.host = host;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 文件目录和文件名确定資源id，如：R.layout.activity_main
			convertView = inflater.inflate(ResourceHelper.getLayoutId(context, "yyrh_user_list_item"), parent, false);
			holder = new ViewHolder();
			holder.accountText = convertView.findViewById(ResourceHelper.getViewId(context, "history_account"));
			holder.closeButton = convertView.findViewById(ResourceHelper.getViewId(context, "item_close"));
			
			// The listener is attached once per inflated row and reads the position from the
			// button's tag at click time, so a recycled row deletes whichever account it currently
			// shows.
			holder.closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteAccount((Integer) view.getTag());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.accountText.setText(accounts.get(position).name);
		holder.closeButton.setTag(position);
		
		return convertView;
	}
	
	private void deleteAccount(int position)
	{

		String currentAccountName = accounts.get(position).name;
		
		SharedPreferences pref = context.getSharedPreferences("ninsw",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
    	String username = pref.getString("username", "");
    	// Saved credentials are cleared only when the deleted account is the one remembered in
    	// preferences; deleting any other account leaves them in place.
    	if(currentAccountName.equals(username))
    	{
    		edit.remove("username");
    		edit.remove("password");
    		edit.commit();
    	}
		
    	dbHelper = new AccountDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Matches by name, so every row with that name is deleted, whatever its uid.
        db.execSQL("delete from user where name = ?", new Object[] { accounts.get(position).name });
        db.close();
        
		accounts.remove(position);


		if(accounts.size() == 0)
			host.noAccountView.setVisibility(View.VISIBLE);

		// Redrawing rebinds each row, so the close-button tags pick up the positions shifted by
		// the removal.
		this.notifyDataSetChanged();
	}
	AccountDbHelper dbHelper;
	
	class ViewHolder {
		public TextView accountText;
		public ImageView closeButton;
	}

}
