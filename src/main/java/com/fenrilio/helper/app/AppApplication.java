/*
 * Keeps a list of the live activities through lifecycle callbacks, so finishActivity can finish
 * those of given classes. When the class carries AppInit with initialize true, it also starts the
 * helper with the annotation's name and records the outcome in Helper.enabled.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrilio.helper.init.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppApplication extends Application {

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	public static AppApplication INSTANCE;
	private final List<Activity> activities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { activities.add(activity); }
			public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		});
		AppInit init = getClass().getAnnotation(AppInit.class);
		if (init != null && init.initialize()) {
			Helper.Initialize(this, init.name(), new Helper.OnCallBack() {
				@Override
				public void onSuccess() {
					Helper.enabled = true;
				}

				@Override
				public void onFail() {
					Helper.enabled = false;
				}
			});
		}
	}

	public void finishActivity(Class<?>... classes) {
		List<Class<?>> finish = Arrays.asList(classes);
		// Walks a copy, so a removal from activities during the loop cannot break the iteration.
		for (Activity activity : new ArrayList<>(activities)) {
			// Matches exact classes only; a subclass of a listed class is not finished.
			if (finish.contains(activity.getClass())) activity.finish();
		}
	}

}
