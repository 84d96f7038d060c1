/*
 * Holds four string fields on top of the inherited BaseRequestBean state, each read and written
 * only through its plain getter and setter.
 */
package com.game.sdk.domain;

public class BDMobileRequestBean extends BaseRequestBean{
	
	private String mobile;
	private String password;
	private String smscode;
	/**
	 * Stored as given; nothing here checks it or relates it to smscode.
	 */
	private String smstype;
	public String getMobile() {
		return mobile;
	}
	public String getPassword() {
		return password;
	}
	public String getSmscode() {
		return smscode;
	}
	public String getSmstype() {
		return smstype;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
	public void setSmstype(String smstype) {
		this.smstype = smstype;
	}
}
