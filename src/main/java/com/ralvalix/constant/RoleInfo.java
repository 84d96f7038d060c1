/*
 * Holds one game role as eight string fields, each with a plain getter and setter. Nothing here
 * checks or converts a value, so a null, empty or non-numeric level is stored and returned exactly
 * as it was set, and any parsing happens only where the values are read.
 */
package com.ralvalix.constant;

/**
 * The role as the game describes it. Levels are strings; the adapter parses role and VIP level
 * as integers.
 */
public class RoleInfo {

	private String roleId;
	private String roleName;
	private String roleLevel;
	private String vipLevel;
	private String serverId;
	private String serverName;
	private String partyName;
	/**
	 * The creation time is kept as text in whatever form the caller supplies; nothing in this
	 * class reads it as a time.
	 */
	private String roleCreateTime;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
