/*
 * The three licence states, each with the string form that decryption and storage use.
 */
package com.fenrilio.helper.init;

enum AuthState {
	NONE("none"), PENDING("pending"), VERIFIED("verified");

	private final String value;

	AuthState(String value) {
		this.value = value;
	}

	String value() {
		return value;
	}
}
