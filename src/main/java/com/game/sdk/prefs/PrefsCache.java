/*
 * Process-wide static holder for a channel string, kept only in memory, and for a
 * SharedPreferences file named after this class. init must run before clear can wipe that file.
 */
package com.game.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsCache  {

	protected static SharedPreferences prefs;
	protected static String channel;


	/**
	 * Only the first call opens the file; later calls keep it, even when they pass another
	 * context.
	 */
	public static synchronized void init(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(PrefsCache.class.getName(), Context.MODE_PRIVATE);
		}
	}

	public static String getChannel() {
		return channel;
	}

	/**
	 * False for both a null and an empty channel.
	 */
	public static boolean hasChannel() {
		return !TextUtils.isEmpty(getChannel());
	}

	/**
	 * Null or empty values are ignored, so only clear can reset the channel.
	 */
	public static void setChannel(String channel) {
		if (!TextUtils.isEmpty(channel)) {
			PrefsCache.channel = channel;
		}
	}

	/**
	 * The in-memory channel is reset even when init never ran; the file is cleared only once it
	 * has been opened.
	 */
	public static void clear() {
		channel = null;
		if (prefs != null && prefs.edit() != null) {
			prefs.edit().clear().commit();
		}
	}
}
