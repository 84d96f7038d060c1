/*
 * Callback pair reporting a logout result with code, message and data.
 */
package com.game.sdk.listener;

public interface OnLogoutListener {
	void logoutSuccess(int code, String message, String data);

	void logoutError(int code, String message, String data);
}
