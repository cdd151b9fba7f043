/*
 * Displays the page whose address arrives in the "url" extra, with the "title" extra as the title,
 * a back button, no right button and JavaScript enabled.
 */
package com.telnebex.trafficpolice.module.home.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;

/**
 * 网页详情
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        showLeftButton();
        hideRightButton();
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        mWebView.setWebViewClient(new WebViewClient());
        // Loaded last, after the client is set, so redirects of the first page also stay in this
        // WebView.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
