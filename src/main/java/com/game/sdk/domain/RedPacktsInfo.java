/*
 * Holds one role's details (party, role and server ids and names, level, vip, type, balance,
 * amounts and two time strings), each behind a plain getter and setter. Only role_type and
 * role_balence start with values; every other field is null until set.
 */
package com.game.sdk.domain;

public class RedPacktsInfo {
	
	private String party_name;
	private Integer role_vip;
	/**
	 * Starts at 1, so an unset type reads as 1 rather than null; setRole_type(null) still clears
	 * it.
	 */
	private Integer role_type=1;
	private String role_id;
	private String role_name;
	/**
	 * Starts at 0.0f, so getRole_balence returns 0.0 until set; as a Float it keeps only about
	 * seven significant digits.
	 */
	private Float role_balence=0.0f;
	private Integer role_level;
	private String server_id;
	private String server_name;
	/**
	 * Kept as raw strings; no date format is parsed or checked here.
	 */
	private String rolelevel_mtime;
	private String rolelevel_ctime;
	/**
	 * Integer wrappers such as this start null, so unboxing getN_amount to int before it is set
	 * throws NullPointerException.
	 */
	private Integer n_amount;
	
	private Integer p_name;
	public Integer getN_amount() {
		return n_amount;
	}
	public Integer getP_name() {
		return p_name;
	}
	public String getParty_name() {
		return party_name;
	}
	public Float getRole_balence() {
		return role_balence;
	}
	public String getRole_id() {
		return role_id;
	}
	public Integer getRole_level() {
		return role_level;
	}

	public String getRole_name() {
		return role_name;
	}

	public Integer getRole_type() {
		return role_type;
	}

	public Integer getRole_vip() {
		return role_vip;
	}

	public String getRolelevel_ctime() {
		return rolelevel_ctime;
	}

	public String getRolelevel_mtime() {
		return rolelevel_mtime;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setN_amount(Integer n_amount) {
		this.n_amount = n_amount;
	}

	public void setP_name(Integer p_name) {
		this.p_name = p_name;
	}

	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}

	public void setRole_balence(Float role_balence) {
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
