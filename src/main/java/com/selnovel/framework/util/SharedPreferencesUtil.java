/*
 * Wraps reading, writing and removing string entries in a named private SharedPreferences file.
 * Each call reopens the file by name, so the only state kept is the lazily created singleton.
 * Writes use commit, which writes to disk before returning and reports success, though the boolean
 * it returns is discarded here.
 */
package com.selnovel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写, 都以私有模式打开指定名字的文件, 写入用commit
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil sInstance = null;

	public static SharedPreferencesUtil getInstance() {
		if (sInstance == null) {
			sInstance = new SharedPreferencesUtil();
		}
		return sInstance;
	}

	/**
	 * 文件里没有任何数据时返回true
	 */
	public boolean isPreferencesEmpty(Context context, String preferencesName) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		return preferences.getAll().isEmpty();
	}

	public void putShared(Context context, String preferencesName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 没有这个key时返回""
	 */
	public String getShared(Context context, String preferencesName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		// An empty string comes back both for a missing key and for a stored empty value, so
		// callers can't tell the two apart.
		return preferences.getString(key, "");
	}

	public void deleteLoad(Context context, String preferencesName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}
}
