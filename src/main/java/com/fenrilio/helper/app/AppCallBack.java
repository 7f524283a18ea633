package com.fenrilio.helper.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks a callback that one screen offers to the others. A screen (AppActivity or AppFragment)
 * registers one with setAppCallBack, under its own class; any other screen fetches it
 * with getAppCallBack(thatClass) and casts it to the owner's own type, e.g.
 * {@code ((MyFragment.DataCallBack) getAppCallBack(MyFragment.class)).onData()}.
 * Until the owner has registered one, or once it is destroyed, getAppCallBack gives null.
 */
public interface AppCallBack {

	/**
	 * The callbacks of the screens that are alive, one for each screen class; a new registration
	 * under the same class replaces the old one.
	 */
	final class Registry {

		private static final Map<Class<?>, AppCallBack> CALL_BACKS = new HashMap<>();

		public static synchronized void put(Class<?> owner, AppCallBack callBack) {
			CALL_BACKS.put(owner, callBack);
		}

		@SuppressWarnings("unchecked")
		public static synchronized <T extends AppCallBack> T get(Class<?> owner) {
			return (T) CALL_BACKS.get(owner);
		}

		/**
		 * Drops owner's callback, but only while it is still callBack: a newer screen of the same
		 * class may have registered its own since.
		 */
		public static synchronized void remove(Class<?> owner, AppCallBack callBack) {
			if (callBack != null && CALL_BACKS.get(owner) == callBack) {
				CALL_BACKS.remove(owner);
			}
		}

		private Registry() {
		}
	}

}
