package com.game.sdk.domain;

/**
 * Login with account and password; the answer is a LoginResultBean.
 */
public class LoginRequestBean extends BaseRequestBean {

	private String username;
	private String password;
	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
