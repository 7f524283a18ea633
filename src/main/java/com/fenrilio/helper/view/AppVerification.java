package com.fenrilio.helper.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * Input for the verification code sent by SMS.
 */
public class AppVerification extends EditText {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	public AppVerification(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An inputType given in the layout wins.
		if (attrs == null || attrs.getAttributeValue(ANDROID, "inputType") == null) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	/**
	 * The trimmed code. An empty code shows a toast and throws.
	 */
	public String getTextString() throws Exception {
		String text = getText().toString().trim();
		if (text.length() == 0) {
			UtilToast.show(getContext(), "请输入验证码");
			throw new Exception("empty verification code");
		}
		return text;
	}

}
