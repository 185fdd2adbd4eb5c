/*
 * Static string get, save and clear operations over one private preferences file named by
 * FILE_NAME.
 */
package com.alvatix.medicare.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：所有设置保存在同一个SharedPreferences文件中
 */
public class MySharedPreference {

	private static final String FILE_NAME = "medicare";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void save(String key, String value, Context context) {
		// commit writes synchronously; its success result is ignored.
		preferences(context).edit().putString(key, value).commit();
	}

	public static String get(String key, String defaultValue, Context context) {
		return preferences(context).getString(key, defaultValue);
	}

	public static void clear(Context context) {
		// Removes every key in the file, including flags such as is_first and is_login_already.
		preferences(context).edit().clear().commit();
	}
}
