/*
 * Holds the role fields the game reports. GameSdkManager.setRoleInfo uploads the role, and on
 * success passes it to ReportManager only when role_type is not null.
 */
package com.game.sdk.domain;

/**
 * The role the game reports to the platform.
 */
public class RoleInfo {
	private String party_name;
	/**
	 * vip, type and level are boxed Integers, so an unset value stays null rather than 0;
	 * role_balence is a primitive float and starts at 0.
	 */
	private Integer role_vip;
	private Integer role_type;
	private String role_id;
	private String role_name;
	private float role_balence;
	private Integer role_level;
	private String server_id;
	private String server_name;
	/**
	 * Both times are kept as the strings the game gives; nothing here parses them.
	 */
	private String rolelevel_mtime;
	private String rolelevel_ctime;

	public Integer getRole_level() {
		return role_level;
	}

	public String getRole_name() {
		return role_name;
	}

	/**
	 * Returns null when the game never set a type; setRoleInfo then skips the report but still
	 * calls submitSuccess.
	 */
	public Integer getRole_type() {
		return role_type;
	}

	public Integer getRole_vip() {
		return role_vip;
	}

	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}

	public void setRole_balence(float role_balence) {
		this.role_balence = role_balence;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_level(Integer role_level) {
		this.role_level = role_level;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setRole_type(Integer role_type) {
		this.role_type = role_type;
	}

	public void setRole_vip(Integer role_vip) {
		this.role_vip = role_vip;
	}

	public void setRolelevel_ctime(String rolelevel_ctime) {
		this.rolelevel_ctime = rolelevel_ctime;
	}

	public void setRolelevel_mtime(String rolelevel_mtime) {
		this.rolelevel_mtime = rolelevel_mtime;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
}
