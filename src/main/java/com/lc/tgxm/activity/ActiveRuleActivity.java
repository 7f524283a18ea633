/*
 * Shows the activity rules by loading one fixed remote page into a WebView with zoom controls and
 * JavaScript switched on. Nothing else is fetched, and clicks are not handled.
 */
package com.lc.tgxm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.lc.tgxm.R;

public class ActiveRuleActivity extends BaseActivity implements View.OnClickListener {
    private WebView active_rule_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_active_rule, R.string.active_rule);
        initView();
    }

    private void initView() {
        active_rule_webview = (WebView) findViewById(R.id.active_rule_webview);
        // The settings are applied before loadUrl so that the first page load already uses them.
        active_rule_webview.getSettings().setBuiltInZoomControls(true);
        active_rule_webview.getSettings().setJavaScriptEnabled(true);
        active_rule_webview.loadUrl("http://api.tutor.example/index.php/interfaces/two/about/activity");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
