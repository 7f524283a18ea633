/*
 * Runs a one-shot activation check in static state. Initialize decrypts a stored state from
 * AuthStore and either reports success at once or sends an AuthRequest, whose callback saves the
 * outcome and reports to the caller's OnCallBack. Stored fields are read with cipher and written
 * back with cipherAlt, built from a seed derived from the first. Each finished path ends in reset,
 * which drops the request, store and codecs.
 */
package com.fenrilio.helper.init;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.sign.SignedBy;
import com.fenrilio.helper.util.UtilApp;

public final class Helper {

	private static AuthRequest request = new AuthRequest(new AuthCallBack<AuthRequest.Result>() {
		@Override
		public void onStart(int type) throws Exception {
			token = cipher.decrypt(store.getState());
		}
		
		@Override
		public void onSuccess(String message, int type, AuthRequest.Result result) throws Exception {
			store.setState(cipherAlt.encrypt(token = AuthState.VERIFIED.value()));
			store.setCode((cipherAlt.encrypt(result.code)));
			// Expiry is now plus the granted days in milliseconds; 30 days adds 30 × 86,400,000 =
			// 2,592,000,000 ms.
			String expiry = String.valueOf(System.currentTimeMillis() + Long.valueOf(result.days) * 24L * 60L * 60L * 1000L);
			store.setExpiry((cipherAlt.encrypt(expiry)));
			store.setServer(CodeUtil.encode(new StringBuilder(String.valueOf(Helper.request.getClass().getAnnotation(HttpServer.class).value())).append(Helper.request.getClass().getAnnotation(HttpInlet.class).value()).toString(), 4));
			callback.onSuccess();
			Helper.reset();
		}
		
		@Override
		public void onFail(String message, int type) throws Exception {
			// For type 1 only the message "f" counts as failure; any other message reports
			// success.
			if (type==1) {
				if (message.equals("f")) {
					callback.onFail();
				}else {
					callback.onSuccess();
				}
			}else {
				callback.onFail();
			}
			// The message also selects what restoreState writes as the state.
			Helper.restoreState(message);
			Helper.reset();
		}
	});
	
	private static String token;
	private static OnCallBack callback;
	private static boolean initialized;
	private static AuthStore store;
	
	public static boolean enabled;
	static String seed;
	static Codec cipher,cipherAlt;
	private static AppInfo info;

	public static void Initialize(AppApplication ap,String an,OnCallBack oc) {
		initialized=true;
		callback=oc;
		request.apptitle=an;
		request.passtitle=CodeUtil.encode(UtilApp.packageName(ap), 2);
		info=new AppInfo(ap);
		seed=info.getSeed();
		cipher=new Codec(seed);
		cipherAlt=new Codec(CodeUtil.derive(seed));
		store=new AuthStore(ap, info);
		token=cipher.decrypt(store.getState());
		// Any other decrypted value matches no branch, so no request runs and the callback is
		// never called.
		if (token.equals(AuthState.NONE.value())) {
			token=AuthState.PENDING.value();
			request.execute(ap);
		} else
			if (token.equals(AuthState.PENDING.value())) {
				request.execute(ap,1);
			} else
				if (token.equals(AuthState.VERIFIED.value())) {
					// A signature that differs from the stored one wipes the state to NONE and
					// starts a fresh request.
					if (SignHolder.INSTANCE.getClass().getAnnotation(SignedBy.class).value().equals(store.getSignature())){
						// An expired VERIFIED state is rechecked with type 1 rather than starting
						// over.
						if (System.currentTimeMillis()>Long.valueOf(cipher.decrypt(store.getExpiry()))) {
							request.execute(ap,1);
						}else {
							callback.onSuccess();
							restoreState(seed);
							reset();
						}
					}else {
						store.setState(cipher.encrypt(token=AuthState.NONE.value()));
						request.execute(ap);
					}
				}
	}
	
	public static String getToken() {
		return token;
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
	
	private static void restoreState(String mode) {
		// Re-encrypts each stored field from cipher to cipherAlt; mode "f" instead resets both the
		// state and token to NONE.
		store.setState(cipherAlt.encrypt(mode.equals("f")?token=AuthState.NONE.value():cipher.decrypt(store.getState())));
		store.setCode(cipherAlt.encrypt(cipher.decrypt(store.getCode())));
		store.setExpiry(cipherAlt.encrypt(cipher.decrypt(store.getExpiry())));
	}
	
	private static void reset() {
		initialized=false;
		// Initialize dereferences request, so after reset it cannot run again in this process.
		request=null;
		store=null;
		cipher=null;
		cipherAlt=null;
	}
	
	public interface OnCallBack{
		void onSuccess();
		void onFail();
	}
	
	private Helper(){}
	
}
