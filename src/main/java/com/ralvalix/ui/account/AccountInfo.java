package com.ralvalix.ui.account;

/**
 * One saved account of the login panel, read from the user table.
 */
public class AccountInfo {

	public String name;

	public AccountInfo(String name) {
		this.name = name;
	}
}
