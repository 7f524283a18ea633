package com.fenrilio.helper.init;

import android.util.Base64;

/**
 * Keeps the licence state unreadable in the preferences: bytes mixed with the seed, then Base64.
 */
public class Codec {

	private final byte[] key;

	public Codec(String seed) {
		key = seed.getBytes();
	}

	public String encrypt(String text) {
		return Base64.encodeToString(mix(text.getBytes()), Base64.NO_WRAP);
	}

	public String decrypt(String text) {
		if (text == null || text.isEmpty()) {
			return AuthState.NONE.value();
		}
		return new String(mix(Base64.decode(text, Base64.NO_WRAP)));
	}

	private byte[] mix(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key[i % key.length];
		}
		return data;
	}
}
