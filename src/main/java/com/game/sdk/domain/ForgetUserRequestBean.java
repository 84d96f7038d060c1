/*
 * Adds a username to the base request's app, channel and login fields.
 */
package com.game.sdk.domain;

public class ForgetUserRequestBean extends BaseRequestBean {
	private String username;

	public void setUsername(String username) {
		this.username = username;
	}
}
