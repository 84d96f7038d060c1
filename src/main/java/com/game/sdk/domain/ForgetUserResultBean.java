/*
 * Holds a mobile, a username and a list of mobile-and-username pairs; unlike the request beans it
 * has no superclass.
 */
package com.game.sdk.domain;

import java.util.List;

public class ForgetUserResultBean {
	
	private String  mobile;
	private List<UserList> userlist;
	private String username;
	public String getMobile() {
		return mobile;
	}
	public List<UserList> getUserlist() {
		return userlist;
	}
	public String getUsername() {
		return username;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Keeps the given list reference, not a copy, so later changes to that list show through
	 * getUserlist; it may be null.
	 */
	public void setUserlist(List<UserList> userlist) {
		this.userlist = userlist;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public static class UserList {
		private String mobile;
		private String username;
		public String getMobile() {
			return mobile;
		}
		public String getUsername() {
			return username;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		} 
		public void setUsername(String username) {
			this.username = username;
		}
	}
	

}
