/*
 * Loads the "url" extra in initialize after init has configured the WebView with JavaScript
 * enabled, so the settings apply to the first load. The view is destroyed before the activity.
 */
package com.fennevex.ldriver.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.base.BaseActivity;
import com.fennevex.ldriver.base.BasePresenter;

/**
 * 网页界面: extras "title" and "url".
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected BasePresenter initProxy() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true consumes the key, so the activity finishes only once there is no page
            // left to go back to.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView releases its resources while the
        // activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
