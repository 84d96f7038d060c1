/*
 * What showPay hands the game on failure: the code, the message and the order's price.
 */
package com.game.sdk.domain;

public class PaymentErrorMsg {
	public String code;
	public String msg;
	public float money;

	public PaymentErrorMsg(String code, String msg, float money) {
		this.code = code;
		this.msg = msg;
		this.money = money;
	}
}
