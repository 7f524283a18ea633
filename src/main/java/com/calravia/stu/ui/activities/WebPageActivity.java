package com.calravia.stu.ui.activities;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;

/**
 * The teacher and class pages: a web page with a loading spinner; back walks the page's own
 * history before leaving the screen.
 */
public abstract class WebPageActivity extends BaseActivity {
    protected WebView mWebView;
    private ProgressBar loadingView;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebPage() {
        mWebView = (WebView) findViewById(R.id.detail_webview);
        loadingView = (ProgressBar) findViewById(R.id.detail_loading);
        loadingView.setVisibility(View.GONE);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissload();
            }
        });
    }

    public void showloading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showWeb(String url) {
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            showloading();
            mWebView.loadUrl(url);
        }
    }

    public void dismissload() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
