/*
 * Base screen for pages shown in a WebView: a subclass calls initWebPage to look up the WebView
 * and spinner and set the client, then showWeb to load a URL with the spinner on until
 * onPageFinished hides it. showWeb, onKeyDown and onDestroy check mWebView for null, so they do
 * nothing with it before initWebPage or after onDestroy. initShare is optional and builds its
 * share pop lazily through newShare.
 */
package com.calravia.stu.ui.activities;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.calravia.stu.R;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.widget.HeaderView;
import com.calravia.stu.widget.PopShareTeacher;

/**
 * The teacher and class pages: a web page with a loading spinner above the price and the buy
 * button; back walks the page's own history before leaving the screen. A page that calls
 * initShare gets a share icon in its title bar.
 */
public abstract class WebPageActivity extends BaseActivity {

    /**
     * Filled by the activity's view binding from these ids; the WebView and spinner below are
     * looked up by hand in initWebPage.
     */
    @BindView(R.id.titlebar)
    HeaderView mHeaderView;
    @BindView(R.id.go_calendar)
    Button btnSubscribe;
    @BindView(R.id.course_money)
    TextView tvMoney;

    protected WebView mWebView;
    private ProgressBar loadingView;
    private PopShareTeacher mPopShare;

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebPage() {
        mWebView = (WebView) findViewById(R.id.detail_webview);
        loadingView = (ProgressBar) findViewById(R.id.detail_loading);
        loadingView.setVisibility(View.GONE);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the pages; wide viewport with overview mode scales
        // a wide page down to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside the page load in this same WebView; returning true says
                // the host has handled the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissload();
            }
        });
    }

    /**
     * Puts the share icon in the title bar; the first tap makes the share pop with newShare.
     */
    protected void initShare() {
        ImageView ivShare = (ImageView) headerView.activateView(HeaderView.TitleType.RMENU);
        ivShare.setImageResource(R.mipmap.fenxiang);
        ivShare.setOnClickListener(view -> {
            // The pop is made on the first tap only and reused after; onDestroy dismisses it if it
            // is still showing.
            if (mPopShare == null) {
                mPopShare = newShare();
            }
            mPopShare.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * The share pop of a page that calls initShare.
     */
    protected PopShareTeacher newShare() {
        return null;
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
        // Back steps through the WebView's history first and is consumed by returning true; with
        // no history, or before initWebPage, the activity handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mPopShare != null && mPopShare.isShowing()) {
            mPopShare.dismiss();
        }
        if (mWebView != null) {
            // Stops any load, frees the WebView and nulls the field so no later call reaches a
            // destroyed view; super.onDestroy runs last.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
