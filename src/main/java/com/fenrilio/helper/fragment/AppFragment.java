package com.fenrilio.helper.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.app.AppCallBack;

/**
 * Base fragment of the helper framework (support library): it listens to its own views' clicks
 * (setOnClickListener(this), then override onClick), starts screens through the host's check, and
 * offers one AppCallBack to the other screens.
 */
public class AppFragment extends Fragment implements View.OnClickListener {

	private AppCallBack appCallBack;

	@Override
	public void onClick(View v) {
	}

	/**
	 * Starts the activity cls through the host AppActivity's startVerifyActivity; under any other
	 * host it is started directly. Does nothing while the fragment is not attached.
	 */
	public void startVerifyActivity(Class<?> cls) {
		FragmentActivity activity = getActivity();
		if (activity instanceof AppActivity) {
			((AppActivity) activity).startVerifyActivity(cls);
		} else if (activity != null) {
			startActivity(new Intent(activity, cls));
		}
	}

	/**
	 * Registers callBack under this fragment's class, replacing what an earlier instance of the
	 * class registered. It is dropped again when this fragment is destroyed.
	 */
	public void setAppCallBack(AppCallBack callBack) {
		appCallBack = callBack;
		AppCallBack.Registry.put(getClass(), callBack);
	}

	/**
	 * The callback that a live screen of class cls registered, or null; the caller casts it to the
	 * owner's own callback type.
	 */
	public <T extends AppCallBack> T getAppCallBack(Class<?> cls) {
		return AppCallBack.Registry.get(cls);
	}

	@Override
	public void onDestroy() {
		AppCallBack.Registry.remove(getClass(), appCallBack);
		appCallBack = null;
		super.onDestroy();
	}

}
