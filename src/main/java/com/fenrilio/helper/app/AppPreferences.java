/*
 * Wraps one private SharedPreferences file, chosen by name, with typed reads and writes; each put
 * applies its own edit, writing to disk in the background.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	private SharedPreferences preferences;

	public AppPreferences(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		// Gives defValue when key is absent; a key stored with another type throws
		// ClassCastException.
		return preferences.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

}
