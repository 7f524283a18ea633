package com.lc.tgxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lc.tgxm.BaseApplication;

/**
 * The launcher: the guide on a first run, the main screen once it was seen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, BaseApplication.BasePreferences.readIsGuide()
                ? MainNavigationActivity.class : GuideActivity.class));
        finish();
    }
}
