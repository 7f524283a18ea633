package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.FragmentActivity;

/**
 * Makes the NavigationManager for a FragmentActivity's (or AppCompatActivity's) container view.
 */
public final class NavigationManagerFactory {

	/**
	 * A NavigationManager that puts its tabs into the view containerId of activity, through the
	 * activity's support FragmentManager. Call it after super.onCreate, so fragments restored with
	 * the activity are found again.
	 */
	public static NavigationManager create(FragmentActivity activity, int containerId) {
		return new NavigationManager(activity.getSupportFragmentManager(), containerId);
	}

	private NavigationManagerFactory() {
	}

}
