package com.game.sdk.domain;

import com.game.sdk.GameSdkInnerManager;
import com.game.sdk.SdkConstant;

/**
 * Base of every request sent to the platform: the game, its channel and the current login.
 */
public class BaseRequestBean {
	private String app_id;
	private String agentname;
	private String mem_id;
	private String user_token;

	public BaseRequestBean() {
		app_id = SdkConstant.HS_APPID;
		agentname = SdkConstant.HS_AGENT;
		mem_id = GameSdkInnerManager.getInstance().getMemId();
		user_token = GameSdkInnerManager.getInstance().getUserToken();
	}
}
