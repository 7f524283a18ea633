package com.fenrilio.helper.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base for a screen built on the support library's FragmentActivity (getSupportFragmentManager),
 * listening to its own views' clicks: setOnClickListener(this), then override onClick.
 */
public class AppV4Activity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
