/*
 * Serves as the base of a channel integration, where each Activity lifecycle hook and SDK entry
 * point is a no-op or a default for subclasses to override. SDKInit stores the activity and the
 * game callback, which getActivity and getSdkCallback return. It has to run before SDKLogout or
 * SDKGetOaid, because both report through that callback. SDKExit asks the user to confirm in a
 * dialog whose texts are string resources looked up by name.
 */
package com.valbetro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.util.ResourceHelper;

import java.util.HashMap;

public class BaseSDK {

	/**
	 * Protected, so instances come only from subclasses or this package.
	 */
	protected BaseSDK(){
		
	}
	
	private Activity activity;
	private ChannelSdkCallback sdkCallback;
	
	
	public void onCreate(Activity activity, Bundle savedInstanceState){}
	public void onStart(Activity activity){}
	public void onRestart(Activity activity){}
	public void onResume(Activity activity){}
	public void onPause(Activity activity){}
	public void onStop(Activity activity){}
	public void onWindowFocusChanged(Activity activity, boolean hasFocus){}
	public void onDestroy(Activity activity){}
	public void onConfigurationChanged(Configuration newConfig){}
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {}
	public void onNewIntent(Activity activity, Intent data){}
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults){}
	
	
    /**
     * An override must call super, or getActivity and getSdkCallback stay null.
     */
    public void SDKInit(Activity activity, ChannelSdkCallback callback){
    	this.activity = activity;
    	this.sdkCallback = callback;
    }
    public void SDKInitSuccess(String results){}
    public void SDKInitFail(String error){}
    public void SDKLogin(Activity activity, ChannelSdkCallback callback){}
	public void SDKLoginChannelSuccess(String results){}
	public void SDKLoginChannelFail(String error){}
    public void SDKUploadInfo(String uploadType, Activity activity, RoleInfo roleInfo){}
    public void SDKPay(Activity activity, HashMap<String, Object> params, ChannelSdkCallback callback){}
    /**
     * The default logout only tells the game, with the fixed message "game logout"; no channel
     * call is made.
     */
    public void SDKLogout(){
    	this.getSdkCallback().onLogOutCallback("game logout");
    }
    public void onGetChannelRealNameInfo(Activity activity){}
    public void SDKExit(final Activity activity,final ChannelSdkCallback callback){
    	String yyrh_exit_tip = activity.getString(ResourceHelper.getStringId(activity, "yyrh_exit_tip"));
    	String yyrh_issure_exit = activity.getString(ResourceHelper.getStringId(activity, "yyrh_issure_exit"));
    	String yyrh_sure = activity.getString(ResourceHelper.getStringId(activity, "yyrh_sure"));
    	String yyrh_cancel = activity.getString(ResourceHelper.getStringId(activity, "yyrh_cancel"));
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(yyrh_exit_tip)
        .setMessage(yyrh_issure_exit)
        .setPositiveButton(yyrh_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	callback.onExiGameCallback(true, "");
            }
        })
        .setNegativeButton(yyrh_cancel, null);
		builder.show();
    }
    /**
     * By default no OAID is available, so failure is reported with an empty id.
     */
    public void SDKGetOaid(){
    	this.getSdkCallback().onGetOaidCallback(false,"");
    }
    /**
     * No extra order data by default.
     */
    public String SDKGetOrderExt(){
    	return "";
    }
    public void setSDKLogoutListener(final Activity activity,final ChannelSdkCallback callback){
    }
	
    public final Activity getActivity() {
        return activity;
    }
    
    public final ChannelSdkCallback getSdkCallback() {
        return sdkCallback;
    }
    
}
