/*
 * Reads and writes the licence fields as strings in the private preferences file "helper_auth",
 * each under its own key; apply returns before the write reaches disk, and a missing entry reads
 * as an empty string. It also computes a fingerprint of the signing certificate through the
 * context of AppInfo.
 */
package com.fenrilio.helper.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The licence state, code, expiry and server, kept in the app's preferences.
 */
public class AuthStore {

	private final SharedPreferences preferences;
	private final AppInfo info;

	public AuthStore(Context context, AppInfo info) {
		this.info = info;
		preferences = context.getSharedPreferences("helper_auth", Context.MODE_PRIVATE);
	}

	String getState() { return preferences.getString("state", ""); }
	void setState(String value) { preferences.edit().putString("state", value).apply(); }
	String getCode() { return preferences.getString("code", ""); }
	void setCode(String value) { preferences.edit().putString("code", value).apply(); }
	String getExpiry() { return preferences.getString("expiry", ""); }
	void setExpiry(String value) { preferences.edit().putString("expiry", value).apply(); }
	void setServer(String value) { preferences.edit().putString("server", value).apply(); }

	/** MD5 of the app's signing certificate, in hex. */
	String getSignature() {
		try {
			Context context = info.getContext();
			// Only the first signature is hashed; any failure, such as an unknown package or no
			// signatures, makes the method return an empty string.
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			// %02x keeps leading zeros and prints a negative byte as two unsigned digits, so the
			// 16-byte digest always gives 32 hex characters.
			for (byte b : digest) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
