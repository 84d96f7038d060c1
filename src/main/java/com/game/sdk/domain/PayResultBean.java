package com.game.sdk.domain;

/**
 * The server's answer to a payment. status 1 means paid, 0 unpaid.
 */
public class PayResultBean {

	public static final int STATUS_PAID = 1;

	private String order_id;
	private int status;
	public String getOrder_id() {
		return order_id;
	}
	public int getStatus() {
		return status;
	}
}
