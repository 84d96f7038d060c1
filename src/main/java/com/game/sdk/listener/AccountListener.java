package com.game.sdk.listener;

/**
 * Told when the account data is stored and the account page can be shown.
 */
public interface AccountListener {
	void onToAccountView();
}
