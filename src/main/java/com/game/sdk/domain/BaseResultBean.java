/*
 * Holds the code and message of an answer; nothing here sets the private fields.
 */
package com.game.sdk.domain;

public class BaseResultBean {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
