/*
 * Code and message of a failed login, both kept as strings.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
	public String code;
	public String msg;

	public LoginErrorMsg(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
