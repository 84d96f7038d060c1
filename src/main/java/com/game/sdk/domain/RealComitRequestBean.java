/*
 * Holds realname and idcard strings over the inherited BaseRequestBean state.
 */
package com.game.sdk.domain;

public class RealComitRequestBean extends BaseRequestBean{
	
	/**
	 * Public, so direct writes and the setters reach the same field.
	 */
	public String realname;
	public String idcard;
	public String getIdcard() {
		return idcard;
	}
	public String getRealname() {
		return realname;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	
}
