package com.game.sdk.domain;

/**
 * A payment: the order and the role that pays. The answer is a PayResultBean.
 */
public class PayRequestBean extends BaseRequestBean {

	private CustomPayParam orderinfo;
	private RoleInfo roleinfo;
	public void setOrderinfo(CustomPayParam orderinfo) {
		this.orderinfo = orderinfo;
	}
	public void setRoleinfo(RoleInfo roleinfo) {
		this.roleinfo = roleinfo;
	}
}
