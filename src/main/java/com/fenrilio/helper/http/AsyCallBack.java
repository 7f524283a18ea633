/*
 * Hooks of one AsyGet request, empty by default; type is passed back unchanged, and what they
 * throw is caught and printed.
 */
package com.fenrilio.helper.http;

public class AsyCallBack<T> {

	public void onStart(int type) throws Exception {
	}

	public void onSuccess(String toast, int type, T t) throws Exception {
	}

	public void onFail(String toast, int type) throws Exception {
	}

	public void onEnd(String toast, int type) throws Exception {
	}

}
