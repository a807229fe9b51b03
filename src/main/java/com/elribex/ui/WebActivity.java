/*
 * Shows the page given by the "url" extra in a WebView, loading it once in onCreate.
 */
package com.elribex.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elribex.test.R;

/**
 * 网页界面，打开传入的"url"
 */
public class WebActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.oauth_webView);
		webView.setWebViewClient(new WebViewClient());// 链接在本页内打开
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
