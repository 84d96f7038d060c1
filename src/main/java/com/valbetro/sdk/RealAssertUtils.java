package com.valbetro.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel's parameter files from the assets: one key=value pair a line.
 */
public class RealAssertUtils {

	/**
	 * The value of key in the asset fileName, trimmed. A missing file or key gives "", never
	 * null, since callers compare the result with equals.
	 */
	public static String getParamCnfValuebyKey(Context context, String fileName, String key) {
		try {
			InputStream in = context.getAssets().open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
						return line.substring(eq + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
