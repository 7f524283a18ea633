/*
 * Single-constant enum that carries the SignedBy annotation with its default value.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.sign.SignedBy;

@SignedBy
enum SignHolder {
	INSTANCE
}
