/*
 * Adapts the game's SDK calls to a channel SDK reached through one GameSdkManager, held by a
 * lazily created singleton. SDKInit gets the manager and sets direct login and screen orientation,
 * and SDKInitSuccess must follow it: it starts the channel SDK and registers the login and logout
 * listeners. The isLogined flag, shared by those listeners and SDKLogout, separates a first login,
 * sent to the game as JSON, from a later one, sent as a logout. SDKUploadInfo keeps the role
 * creation time for later payments, and the OAID lookup goes through MdidSdkHelper.
 */
package com.valbetro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.GameSdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.SubmitRoleInfoCallBack;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnLogoutListener;
import com.game.sdk.listener.OnPaymentListener;
import com.ralvalix.constant.RoleInfo;
import com.valbetro.base.BaseSDK;
import com.valbetro.base.ChannelSdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends BaseSDK {

    /**
     * Created by getInstance with double-checked locking; the constructor is private.
     */
    private static ChannelSDK instance = null;
    private GameSdkManager sdkManager;
    /**
     * True from a reported channel login until the next logout or account switch.
     */
    private boolean isLogined = false;
    /**
     * Role creation time from the last SDKUploadInfo; SDKPay sends it, and it stays null until a
     * role has been uploaded.
     */
    private String ctime;
    
    public static ChannelSDK getInstance() {

        if (instance == null) {
            synchronized (ChannelSDK.class) {
                if (instance == null) {
                    instance = new ChannelSDK();
                }
            }
        }
        return instance;
    }
    
    private ChannelSDK(){
    }
    
    @Override
    public void SDKInit(Activity activity, ChannelSdkCallback callback) {
    	super.SDKInit(activity, callback);
    	//获得SDK实例
    	sdkManager = GameSdkManager.getInstance();
    	//设置自动登陆，使用true，不使用false,默认不使用
        sdkManager.setDirectLogin(true);
		// The SDK_ORIENTATION entry of YyrhParam.cnf sets the flag: exactly "portrait" passes
		// true, anything else false.
		if(RealAssertUtils.getParamCnfValuebyKey(activity, "YyrhParam.cnf", "SDK_ORIENTATION").equals("portrait")) {
			sdkManager.setScreenOrientation(true);
		} else {
			sdkManager.setScreenOrientation(false);
		}
    }
    

    
	@Override
    public void SDKUploadInfo(String uploadType, Activity activity, RoleInfo roleInfo){
		super.SDKUploadInfo(uploadType, activity, roleInfo);
		
		ctime = roleInfo.getRoleCreateTime();
		
		com.game.sdk.domain.RoleInfo gzRoleInfo = new com.game.sdk.domain.RoleInfo();
		
		gzRoleInfo.setRolelevel_ctime(roleInfo.getRoleCreateTime());
		// Whole seconds since the epoch, as a string: 1700000000123 ms becomes "1700000000".
		gzRoleInfo.setRolelevel_mtime("" + System.currentTimeMillis() / 1000);
		gzRoleInfo.setParty_name(roleInfo.getPartyName());
		gzRoleInfo.setRole_balence(0);
		gzRoleInfo.setRole_id(roleInfo.getRoleId());
		// Role and VIP levels are parsed as decimal integers, so a non-numeric string throws
		// NumberFormatException here.
		gzRoleInfo.setRole_level(Integer.valueOf(roleInfo.getRoleLevel()));
		gzRoleInfo.setRole_name(roleInfo.getRoleName());
		gzRoleInfo.setRole_vip(Integer.valueOf(roleInfo.getVipLevel()));
		gzRoleInfo.setServer_id(roleInfo.getServerId());
		gzRoleInfo.setServer_name(roleInfo.getServerName());
    	
    	// The three known upload types map to role type codes 2, 1 and 3; any other type leaves
    	// the role type unset.
    	if(uploadType.equals("UPLOADTYPE_CREATEROLE")) {
    		gzRoleInfo.setRole_type(2);
    	} else if(uploadType.equals("UPLOADTYPE_ENTERGAME")) {
    		gzRoleInfo.setRole_type(1);
    	} else if(uploadType.equals("UPLOADTYPE_LEVELUP")) {
    		gzRoleInfo.setRole_type(3);
    	}
    	
    	// Both submit callbacks are empty, so the outcome is not passed back to the game.
    	sdkManager.setRoleInfo(gzRoleInfo, new SubmitRoleInfoCallBack() {
			
			@Override
			public void submitSuccess() {
				
			}
			
			@Override
			public void submitFail(String msg) {
				
			}
		}); 
    }
    
    @Override
    public void SDKInitSuccess(String results){
        super.SDKInitSuccess(results);
        // Uses the activity saved by SDKInit; the init success and error callbacks do nothing.
        sdkManager.initSdk(getActivity(), new OnInitSdkListener() {

			@Override
			public void initSuccess(String code, String message) {
				//初始化成功回调
			   }

			@Override
			public void initError(String code, String message) {
				//初始化失败回调
			}
		});
       sdkManager.addLoginListener(new OnLoginListener() {

		    	 /**登陆成功回调初始化方法*/
			@Override
			public void loginSuccess(LogincallBack logincallBack) {
				// A login while already logged in counts as an account switch: the flag is cleared
				// and the game gets a logout, so the next loginSuccess takes the else branch.
				if(isLogined) {
					isLogined = false;
					 getSdkCallback().onLogOutCallback("Swtich Account.");
				} else {
					// HS_APPID is read from manifest meta-data, possibly redirected through a ref=
					// entry; a missing key yields an empty app_id.
					String appId = GetApplicationMetaData(ChannelSDK.this.getActivity(), "HS_APPID");
					String memId = logincallBack.mem_id;
					String userToken = logincallBack.user_token;
					
					JSONObject loginResult = new JSONObject();
					 try {
						 loginResult.put("app_id", appId);
						 loginResult.put("mem_id", memId);
						 loginResult.put("user_token", userToken);
					 } catch (JSONException e) {
						 // A JSON error is only printed; the game still receives the fields that
						 // were put before it.
						 e.printStackTrace();
					 }
					 
					 getSdkCallback().onLoginChannelCallback(loginResult.toString());
					 isLogined = true;
					 
					 sdkManager.showFloatView();
				}
					
			}

     		//登陆失败回调，可根据loginErrorMsg状态码不同弹出不同提示
			@Override
			public void loginError(LoginErrorMsg loginErrorMsg) {

			}

		});
         sdkManager.addLogoutListener(new OnLogoutListener() {
     		
     		@Override
     		public void logoutSuccess(int code, String message, String data) {
     		    //用户点击退出后回调，可根据code状态吗对用户登陆状态做处理         
     			// A logout from the SDK's own views (the float menu's switch, a password change)
     			// reaches the game here; an account switch at login is told in loginSuccess.
     			if(code == GameSdkInnerManager.LOGOUT_NORMAL && isLogined) {
     				isLogined = false;
     				getSdkCallback().onLogOutCallback(message);
     			}
     		}

     		@Override
     		public void logoutError(int code, String message, String data) {
     		    //切换账号失败
     		           
     		}
     	});
    }
    
    @Override
    public void SDKLogin(Activity activity, ChannelSdkCallback callback){
        super.SDKLogin(activity, callback);
        //调起登录界面
        sdkManager.showLogin(true);
    }
    
    @Override
    public void SDKLogout(){
        // super reports the logout to the game before the channel logout runs. Clearing the flag
        // first keeps the logout listener from telling the game twice, and the next login from
        // being taken as an account switch.
        super.SDKLogout();
        isLogined = false;
        //调起注销接口
        sdkManager.logout();
    }
    
    @Override
    public void SDKExit(final Activity activity,final ChannelSdkCallback callback){
    	super.SDKExit(activity, callback);
    }
    
    @Override
    public void SDKPay(final Activity activity, HashMap<String, Object> params, ChannelSdkCallback callback){
        super.SDKPay(activity, params, callback);
        
        // Each params value is cast to String, so a non-string entry throws ClassCastException;
        // the product id key is "productId", unlike the snake_case keys around it.
        String roleId = (String) params.get("role_id");
		String roleName = (String) params.get("role_name");
		String roleLevel = (String) params.get("role_level");
		String serverId = (String) params.get("server_id");
		String serverName = (String) params.get("server_name");
		String payMoney = (String) params.get("pay_money");
		String presentName = (String) params.get("product_name");
		// pay_money counts hundredths of the price and is divided by 100, so "648" becomes 6.48; a
		// null or non-numeric value throws.
		float payAmount = Float.valueOf(payMoney) / 100;
		
		String orderId = (String) params.get("order_id");
		String productId = (String) params.get("productId");
		String productDesc = (String) params.get("order_desc");
		String partyName = (String) params.get("party_name");
		String vipLevel = (String) params.get("vip_level");
		// "radio" is later parsed with Integer.valueOf for the exchange rate, so it must be a
		// whole number.
		String rmbTogameItemRadio = (String) params.get("radio");
		
	      CustomPayParam  payParam = new CustomPayParam(); 
	      //传入的必填订单号，改成自行生成的订单号
	      payParam.setCp_order_id(orderId);
	      //订单金额，格式为 单位：元  保留两位小数，最小支持1分，以0.01开头
	      payParam.setProduct_price(payAmount);
	      //指定购买数量
	      payParam.setProduct_count(1);
	      //每个商品都有唯一的商品ID
	      payParam.setProduct_id(productId);
	      //本次购买的商品名称
	      payParam.setProduct_name(presentName);
	      //本次购买的商品的描述
	      payParam.setProduct_desc(productDesc);
	      //1元换多少游戏币
	      payParam.setExchange_rate(Integer.valueOf(rmbTogameItemRadio));
	      //游戏币的名称（金币、钻石）
	      payParam.setCurrency_name(presentName);
	      //可以为空，扩展字段
	      payParam.setExt("");
	    //角色信息（目前是必传参数，）
	      com.game.sdk.domain.RoleInfo gzRoleInfo = new com.game.sdk.domain.RoleInfo();  
	      // Payment requests use role type 5 and the creation time saved by the last
	      // SDKUploadInfo, which may still be null.
	      gzRoleInfo.setRole_type(5);
	      gzRoleInfo.setRolelevel_ctime(ctime);
	      gzRoleInfo.setRolelevel_mtime("" + System.currentTimeMillis() / 1000);
	      gzRoleInfo.setParty_name(partyName);
		  gzRoleInfo.setRole_balence(0);
		  gzRoleInfo.setRole_id(roleId);
		  gzRoleInfo.setRole_level(Integer.valueOf(roleLevel));
		  gzRoleInfo.setRole_name(roleName);
		  gzRoleInfo.setRole_vip(Integer.valueOf(vipLevel));
		  gzRoleInfo.setServer_id(serverId);
		  gzRoleInfo.setServer_name(serverName);
		  
		// Both payment outcome callbacks below are empty, so success or failure is not forwarded
		// to the game from here.
		payParam.setRoleinfo(gzRoleInfo);  
	      //传入上述支付参数调起支付
		sdkManager.showPay(payParam,new OnPaymentListener() {
		   
		   //返回的支付结果在这里处理，支付结果通知游戏进行逻辑处理 
		   @Override
		   public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
			   
		   }
		   
		   //支付失败回调，可根据情况对支付错误原因进行分析
		   @Override
		   public void paymentError(PaymentErrorMsg errorMsg) {

		   }
		});
    }
    
    @Override
    public void onGetChannelRealNameInfo(Activity activity) {
    	super.onGetChannelRealNameInfo(activity);
    }
    
    @Override
    public void SDKGetOaid(){  
	    // The listener reports success only when the device supports OAID and the id is neither
	    // null nor empty; every other listener outcome reports failure with an empty id.
	    int result = MdidSdkHelper.InitSdk(this.getActivity(), true, new IIdentifierListener() {
			@Override
			public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
				if (isSupport && !judgeStrNull(idSupplier.getOAID())) {
					getSdkCallback().onGetOaidCallback(true,idSupplier.getOAID());
				}else{
					getSdkCallback().onGetOaidCallback(false,"");
				}
			}
		});
	     
	    // any result other than 0 and 1008614 reports failure right away
	    if (result != 1008614 && result != 0) {
	    	getSdkCallback().onGetOaidCallback(false,"");
	    }
    }
    
 	/**
 	 * True for null or the empty string; a string of spaces counts as non-empty.
 	 */
 	public static boolean judgeStrNull(String str){
 		if(str == null || str.equals("")){
 			return true ; 
 		}else{
 			return false ; 
 		}
 	}
    
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    	// Here the manager is fetched through GameSdkManager.getInstance(), while the other hooks
    	// use the field set in SDKInit.
    	GameSdkManager.getInstance().onResume(activity);
    }
    
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        sdkManager.onPause(activity);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
    		int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	sdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        sdkManager.recycle();
    }

	/**
	 * Reads a manifest meta-data value as a string; a null or empty key, a missing package or a
	 * missing entry each yield "". A value containing "ref=" is treated as a pointer: the text
	 * between the first and any second '=' is looked up again, so "ref=OTHER_KEY" returns the
	 * value of OTHER_KEY, and chained references recurse.
	 */
	public static String GetApplicationMetaData(Context ctx, String key) {
		Object value = "";
		if ((key == null) || (key.isEmpty())) {
			return "";
		}

		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.get(key);
			if ((value != null)
					&& (value.toString().contains("ref="))) {
				String refKey = value.toString().split("=")[1];
				value = GetApplicationMetaData(ctx, refKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (value == null) {
			value = "";
		}
		return value.toString();
	}
}
