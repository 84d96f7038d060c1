/*
 * Carries old, new and verify password strings next to the inherited BaseRequestBean state, with
 * plain accessors.
 */
package com.game.sdk.domain;

public class ChangPwdRequestBean extends BaseRequestBean{
	
	private String new_pwd;
	private String old_pwd; 
	/**
	 * Nothing here compares this with new_pwd; each field stays null until set.
	 */
	private String verify_pwd;
	public String getNew_pwd() {
		return new_pwd;
	}
	public String getOld_pwd() {
		return old_pwd;
	}
	public String getVerify_pwd() {
		return verify_pwd;
	}
	public void setNew_pwd(String new_pwd) {
		this.new_pwd = new_pwd;
	}
	public void setOld_pwd(String old_pwd) {
		this.old_pwd = old_pwd;
	}
	public void setVerify_pwd(String verify_pwd) {
		this.verify_pwd = verify_pwd;
	}
	

}
