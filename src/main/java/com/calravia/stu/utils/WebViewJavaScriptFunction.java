/*
 * Single-method callback that receives a string tag from its caller.
 */
package com.calravia.stu.utils;

public interface WebViewJavaScriptFunction {
	public void onJsFunctionCalled(String tag);

}
