/*
 * Lazily created singleton that reads and writes the logged-in user's profile in two
 * SharedPreferences files. MyPrefsFile holds the username, phone number, real name, ID number and
 * a saved-status flag; MyIconFile holds the avatar index. Every method reopens its file from the
 * stored context and writes with commit, so each write is finished before the method returns.
 * saveAccount writes the whole profile at once, then calls back the listener. clearAccount empties
 * MyPrefsFile only.
 */
package com.game.sdk.prefs.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.log.LogA;
import com.game.sdk.listener.AccountListener;

/**
 * 用来保存登录用户的数据
 */
public class AccountStore {

	/**
	 * Set once, from the context given to the first getInstance call.
	 */
	private Context context;
	
	
	private static AccountStore instance=null;
	
	private AccountStore(Context context){
		this.context=context;
	}
	
	/**
	 * The first context passed is kept for the whole process; contexts passed to later calls are
	 * ignored.
	 */
	public static AccountStore getInstance(Context context){
		if(instance==null){
			instance=new AccountStore(context);
		}
		return instance;
	}
	
	/**
	 * 1 after saveAccount; 0 if nothing was ever saved or after clearAccount.
	 */
	public int getSavedStatus(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				int savestatus=sp.getInt("savestatus", 0);
				LogA.i("SharedPreferences数据是否进行获取状态"+savestatus);
				return savestatus;
	}
	public void saveRealNumber(String realnumber){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("realnumber", realnumber);
				editor.commit();
				LogA.i("保存实名认证身份证号成功");
	}
	public String getUsername(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				// The username is stored under the key ausername and reads as an empty string when
				// absent.
				String username=sp.getString("ausername", "");
				LogA.i("SharedPreferences读取用户名"+username);
				return username;
	}

	public String getPhoneNumber(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		String phonenumber=sp.getString("phonenumber", "");
		LogA.i("SharedPreferences读取绑定的手机号码");
		return phonenumber;
	}
	public String getRealName(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				String realname=sp.getString("realname", "");
				LogA.i("SharedPreferences读取实名认证人名");
				return realname;
	}
	public String getRealNumber(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				String realnumber=sp.getString("realnumber", "");
				LogA.i("SharedPreferences读取实名认证身份证号码");
				return realnumber;
	}
	public void saveRealName(String realname){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("realname", realname);
				editor.commit();
				LogA.i("保存实名认证人名成功");
	}
	
	/**
	 * All five values go into a single commit, so savestatus becomes 1 together with the profile
	 * fields.
	 */
	public void saveAccount(String username,String phonenumber, String realname, String realnumber,AccountListener listener){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("phonenumber", phonenumber);
				editor.putString("realnumber", realnumber);
				editor.putString("realname", realname);
				editor.putString("ausername", username);
				editor.putInt("savestatus", 1);
				editor.commit();
				LogA.i("保存账号信息界面所需信息成功"+username);
				// The listener runs only after the commit, so it can read the new values straight
				// away; a null listener would throw here.
				listener.onToAccountView();
				
	}
	public int getUserIconId(){
		SharedPreferences sp=
				context.getSharedPreferences("MyIconFile", Context.MODE_PRIVATE);
				// A missing entry defaults to index 2.
				int usericon=sp.getInt("usericonid", 2);
				LogA.i("读取头像下标信息");
				LogA.i(" usericon:"+usericon);
				// The stored index is shifted by one on read: the default 2 returns 3, and a saved
				// 0 returns 1.
				return usericon + 1;
	}
	public void savePhoneNumber(String phonenumber){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putString("phonenumber", phonenumber);
				editor.commit();
				LogA.i("保存手机号码成功");
	}
	
	
	
	/**
	 * Stored exactly as given; getUserIconId adds one when it reads the value back.
	 */
	public void saveUserIconId(int icon) {
		SharedPreferences sp = context.getSharedPreferences("MyIconFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("usericonid", icon);
		editor.commit();
		LogA.i("保存头像下标成功");
	}
	
	
	/**
	 * Wipes every key in MyPrefsFile, so getSavedStatus returns 0 again and the strings read as
	 * empty; the icon in MyIconFile is kept.
	 */
	public void clearAccount(){
		SharedPreferences sp=
				context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.clear();
				editor.commit();
				LogA.i("清空账户数据");
			}
	
}
