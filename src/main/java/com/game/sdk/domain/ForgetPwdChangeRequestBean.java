/*
 * Holds five strings next to the inherited BaseRequestBean state: mobile, username, new_pwd,
 * smscode and smstype.
 */
package com.game.sdk.domain;

public class ForgetPwdChangeRequestBean extends BaseRequestBean{
	
	private String mobile;
	private String new_pwd;
	private String smscode;
	/**
	 * A plain String, so any value is kept as set; the codes defined in SmsSendNoResigeRequestBean
	 * are not checked here.
	 */
	private String smstype;
	private String username;
	public String getMobile() {
		return mobile;
	}
	public String getNew_pwd() {
		return new_pwd;
	}
	public String getSmscode() {
		return smscode;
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
	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}
	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
	public void setSmstype(String smstype) {
		this.smstype = smstype;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
