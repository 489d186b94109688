/*
 * Shows one web page inside the app. The layout comes from getLayoutResID, and init loads the URL
 * from the launching intent into the web view and wires the back button.
 */
package com.obdario.lovekeeper.act;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.Key;

/**
 * 新闻详情：显示web_url指向的网页
 */
public class ServiceNewsDetailActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.act_service_news_detail;
    }

    @Override
    protected void init() {
        WebView webView = (WebView) findViewById(R.id.service_news_detail_web_view);
        // Links open inside this page rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        // The URL is read when the screen is built, so the launching screen must put it under
        // Key.WEB_URL.
        webView.loadUrl(getIntent().getStringExtra(Key.WEB_URL));
        findViewById(R.id.service_news_detail_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_news_detail_btn_back:
                onBackPressed();
                break;
        }
    }
}
