package com.valbetro.base;

/**
 * What the game implements to hear from the channel adapter. Login hands over a JSON string;
 * logout, exit and OAID carry a message or the id.
 */
public interface ChannelSdkCallback {

	void onLoginChannelCallback(String result);

	void onLogOutCallback(String msg);

	void onExiGameCallback(boolean exit, String msg);

	void onGetOaidCallback(boolean success, String oaid);
}
