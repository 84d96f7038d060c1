/*
 * Holds account details: username, mobile, truename and idcard. Nothing here sets them, so they
 * hold whatever an answer decoded into this type gave.
 */
package com.game.sdk.domain;

public class UserAccountBean {
	private String username;
	private String mobile;
	private String truename;
	private String idcard;

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTruename() {
		return truename;
	}

	public String getIdcard() {
		return idcard;
	}
}
