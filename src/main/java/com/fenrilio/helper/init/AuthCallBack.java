/*
 * A plain AsyCallBack subtype, so AuthRequest accepts only callbacks declared for it.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.http.AsyCallBack;

public class AuthCallBack<T> extends AsyCallBack<T> {
}
