/*
 * Plain username and password pair with public fields.
 */
package com.game.sdk.domain;

public class UserInfo {
	public String username;
	public String password;
}
