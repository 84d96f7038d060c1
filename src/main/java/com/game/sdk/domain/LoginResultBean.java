package com.game.sdk.domain;

/**
 * The server's answer to a login: who logged in and the token later requests carry.
 */
public class LoginResultBean {

	private String mem_id;
	private String user_token;
	private String username;
	private String mobile;
	public String getMem_id() {
		return mem_id;
	}
	public String getUser_token() {
		return user_token;
	}
	public String getUsername() {
		return username;
	}
	public String getMobile() {
		return mobile;
	}
}
