/*
 * Role upload request: the base fields plus the role that setRoleInfo sends.
 */
package com.game.sdk.domain;

public class UproleinfoRequestBean extends BaseRequestBean {
	private RoleInfo roleinfo;

	public void setRoleinfo(RoleInfo roleinfo) {
		this.roleinfo = roleinfo;
	}
}
