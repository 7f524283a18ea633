package com.fenrilio.helper.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * Input for the user name, which is a mobile number: 11 digits starting with 1.
 */
public class AppUsername extends EditText {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	public AppUsername(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An inputType given in the layout wins.
		if (attrs == null || attrs.getAttributeValue(ANDROID, "inputType") == null) {
			setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	/**
	 * The trimmed number. An empty or malformed number shows a toast and throws.
	 */
	public String getTextString() throws Exception {
		String text = getText().toString().trim();
		if (text.length() == 0) {
			UtilToast.show(getContext(), "手机号不能为空");
			throw new Exception("empty username");
		}
		if (!text.matches("^1[0-9]{10}$")) {
			UtilToast.show(getContext(), "手机号格式错误");
			throw new Exception("malformed username");
		}
		return text;
	}

}
