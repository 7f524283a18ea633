package com.fenrilio.helper.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * Input for a password of 6 to 20 characters, shown masked.
 */
public class AppPassword extends EditText {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private static final int MIN_LENGTH = 6;
	private static final int MAX_LENGTH = 20;

	public AppPassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An inputType given in the layout wins.
		if (attrs == null || attrs.getAttributeValue(ANDROID, "inputType") == null) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * The password as typed. It must not be empty, must have 6 to 20 characters and, when
	 * confirm is given (a second "repeat the password" field), must equal confirm's password.
	 * Otherwise a toast is shown and this throws.
	 */
	public String getTextString(AppPassword confirm) throws Exception {
		String text = getText().toString();
		if (text.length() == 0) {
			UtilToast.show(getContext(), "请输入密码");
			throw new Exception("empty password");
		}
		if (text.length() < MIN_LENGTH || text.length() > MAX_LENGTH) {
			UtilToast.show(getContext(), "请输入6-20位密码");
			throw new Exception("password length");
		}
		if (confirm != null && !text.equals(confirm.getText().toString())) {
			UtilToast.show(getContext(), "两次密码输入不一致");
			throw new Exception("passwords differ");
		}
		return text;
	}

}
