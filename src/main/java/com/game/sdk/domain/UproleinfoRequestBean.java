package com.game.sdk.domain;

public class UproleinfoRequestBean extends BaseRequestBean {
	private RoleInfo roleinfo;

	public RoleInfo getRoleinfo() {
		return roleinfo;
	}

	public void setRoleinfo(RoleInfo roleinfo) {
		this.roleinfo = roleinfo;
	}
}
