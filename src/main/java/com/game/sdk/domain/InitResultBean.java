package com.game.sdk.domain;

/**
 * The server's answer to init: which float view to show and the project the game belongs to.
 */
public class InitResultBean {

	private String show_indentify;
	private String project_code;
	public String getShow_indentify() {
		return show_indentify;
	}
	public String getProject_code() {
		return project_code;
	}
}
