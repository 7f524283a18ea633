package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tab navigation over one container view: each registered fragment class is one tab, built the
 * first time it is shown and afterwards only hidden and shown again, so a tab keeps its state while
 * another is on screen. Fragments that the FragmentManager restores after the activity is recreated
 * are found again by their tag. Made by NavigationManagerFactory.create.
 */
public final class NavigationManager {

	private static final String TAG_PREFIX = "navigation:";

	private final FragmentManager manager;
	private final int containerId;
	private final List<Class<? extends Fragment>> tabs = new ArrayList<>();

	NavigationManager(FragmentManager manager, int containerId) {
		this.manager = manager;
		this.containerId = containerId;
	}

	/**
	 * Registers the tabs' fragment classes; nothing is built until show. Each class needs a public
	 * no-argument constructor.
	 */
	@SafeVarargs
	public final void appFragment(Class<? extends Fragment>... classes) {
		for (Class<? extends Fragment> cls : Arrays.asList(classes)) {
			if (!tabs.contains(cls)) {
				tabs.add(cls);
			}
		}
	}

	/**
	 * Puts the tab cls on screen and hides every other tab; cls is built and added on its first
	 * show. Throws IllegalArgumentException for a class that appFragment did not register.
	 */
	public void show(Class<? extends Fragment> cls) {
		if (!tabs.contains(cls)) {
			throw new IllegalArgumentException(cls.getName() + " is not a registered tab");
		}
		FragmentTransaction transaction = manager.beginTransaction();
		for (Class<? extends Fragment> tab : tabs) {
			Fragment fragment = manager.findFragmentByTag(tag(tab));
			if (tab == cls) {
				if (fragment == null) {
					transaction.add(containerId, newFragment(tab), tag(tab));
				} else {
					transaction.show(fragment);
				}
			} else if (fragment != null && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
		commit(transaction);
	}

	/**
	 * Drops every tab that is not on screen, so each is built anew, with fresh data, the next time
	 * it is shown. The tab on screen is kept as it is.
	 */
	public void notifyDataSetChanged() {
		FragmentTransaction transaction = manager.beginTransaction();
		for (Class<? extends Fragment> tab : tabs) {
			Fragment fragment = manager.findFragmentByTag(tag(tab));
			if (fragment != null && fragment.isHidden()) {
				transaction.remove(fragment);
			}
		}
		commit(transaction);
	}

	private static String tag(Class<? extends Fragment> cls) {
		return TAG_PREFIX + cls.getName();
	}

	private static Fragment newFragment(Class<? extends Fragment> cls) {
		try {
			return cls.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("cannot build tab " + cls.getName()
					+ ": it needs a public no-argument constructor", e);
		}
	}

	/**
	 * Carried out at once, so the next show or notifyDataSetChanged finds the fragments by tag. A
	 * tab switch after the activity saved its state is still carried out; losing it on a later
	 * restore only means the tab that was on screen before comes back. Not to be called from inside
	 * a fragment's own lifecycle callbacks.
	 */
	private void commit(FragmentTransaction transaction) {
		if (!transaction.isEmpty()) {
			transaction.commitNowAllowingStateLoss();
		}
	}

}
