/*
 * What showPay hands the game for a paid order: the order id, the order's price and the message
 * "paid".
 */
package com.game.sdk.domain;

public class PaymentCallbackInfo {
	public String order_id;
	public float money;
	public String msg;

	public PaymentCallbackInfo(String order_id, float money, String msg) {
		this.order_id = order_id;
		this.money = money;
		this.msg = msg;
	}
}
