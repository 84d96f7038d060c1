/*
 * setRoleInfo calls submitSuccess, or calls submitFail with the failure message.
 */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
	void submitSuccess();

	void submitFail(String msg);
}
