/*
 * Holds username, mobile and smstype strings next to the inherited BaseRequestBean state, plus
 * constant smstype codes.
 */
package com.game.sdk.domain;

public class SmsSendNoResigeRequestBean extends BaseRequestBean{
/***
 * smstype: 1-注册 2-登陆 3-修改密码 4-修改个人信息
 */
	
	public static final String TYPE_REGISTER="1";
	public static final String TYPE_LOGIN="2";
	public static final String TYPE_UPDATE_PWD="3";
	public static final String TYPE_UPDATE_INFO="4";
	
	public  String username;
	public String mobile;
	/**
	 * Public and a plain String, so the TYPE_ constants are not enforced; for example
	 * setSmstype(TYPE_LOGIN) stores "2".
	 */
	public String smstype;
	public String getMobile() {
		return mobile;
	}
	public String getSmstype() {
		return smstype;
	}
	public String getUsername() {
		return username;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setSmstype(String smstype) {
		this.smstype = smstype;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
