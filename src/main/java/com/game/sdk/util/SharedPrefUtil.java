/*
 * Writes one int under the given key into a private preferences file, committing it synchronously
 * before returning.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("YunCanteenPreferences", Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

}
