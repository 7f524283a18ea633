/*
 * Displays a single handout, preferring a local file. showHandout first offers an existing path to
 * the QbSdk file reader and closes this screen when the reader accepts it. Otherwise it loads the
 * address in a WebView, or shows a toast saying there is no handout. The progress bar is visible
 * only between loadUrl and onPageFinished, and the WebView is torn down in onDestroy.
 */
package com.calravia.stu.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

/**
 * 讲义
 * <p>
 * Shows one handout. A handout already on disk is passed as a path under "path" and handed to the
 * file reader; a handout on the server is passed as an address under "url" and shown in a
 * WebView. "title" optionally replaces the default title.
 */
public class HandoutActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    HeaderView mHeaderView;

    private WebView mWebView;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout);
        unbinder = ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            initTitlebarBack(R.string.handout_title);
        } else {
            initTitlebarBack(title);
        }
        mWebView = (WebView) findViewById(R.id.handout_webview);
        loadingView = (ProgressBar) findViewById(R.id.handout_loading);
        // Stays hidden until a page load actually starts, so the file-reader path never shows it.
        loadingView.setVisibility(View.GONE);
        // The WebView must be configured before showHandout can call loadUrl on it.
        initWebView(mWebView);
        showHandout(getIntent().getStringExtra("path"), getIntent().getStringExtra("url"));
    }

    @Override
    protected void initPresenter() {

    }

    private void showHandout(String path, String url) {
        // A path that is empty or names no file on disk skips the reader and goes straight to the
        // url.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("style", "1");
            params.put("local", "false");
            int result = QbSdk.openFileReader(this, path, params, value -> {
            });
            // Any non-zero result falls through to the url, so a file the reader cannot open is
            // still shown from the address when one was given.
            if (result == 0) {
                // The reader shows the file on its own, so this screen is done.
                finish();
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        } else {
            UtilToast.show(this, getString(R.string.handout_none));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode fits the page to the screen width, and zoom works by
        // pinch without the on-screen buttons.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy, and the field is then cleared so no later call
            // reaches the destroyed view.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
