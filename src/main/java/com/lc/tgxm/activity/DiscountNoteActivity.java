/*
 * Shows the discount notes page in a WebView with zoom controls, JavaScript and DOM storage turned
 * on, starting from the fixed address in linkurl. Links the user taps load in the same view, and a
 * page that reports a certificate error is not loaded.
 */
package com.lc.tgxm.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.tgxm.R;

public class DiscountNoteActivity extends BaseActivity{
    private WebView discount_note_webview;
    /**
     * The only page loaded directly; any other page comes from links followed inside the view.
     */
    private String linkurl = "http://api.courses.example/index.php/interfaces/two/about/preferential";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_discount_note, R.string.discount_note);
        discount_note_webview = (WebView) findViewById(R.id.discount_note_webview);
        discount_note_webview.getSettings().setBuiltInZoomControls(true);//是否显示缩放按钮
        discount_note_webview.getSettings().setJavaScriptEnabled(true);//支持js
        discount_note_webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets the WebView use cached content according to the page's cache headers.
        discount_note_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );//缓存
        discount_note_webview.getSettings().setDomStorageEnabled(true);
        discount_note_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在打开的页面中出现链接内容点击后的反应
                view.loadUrl(url);//在当前的webview中跳转到新的url
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //加载https出现错误时拒绝不受信任的证书
                handler.cancel();
            }
        });
        discount_note_webview.loadUrl(linkurl);
    }
}
