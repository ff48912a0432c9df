package com.melveren.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melveren.fenvilia.R;

/**
 * Shows the Twitter sign-in page given by EXTRA_URL. When the page goes to the callback URL, the
 * OAuth verifier goes back to CloudComposeActivity under the key R.string.twitter_oauth_verifier.
 */
public class TwitterWebViewActivity extends Activity {
	public static final String EXTRA_URL = "extra_url";

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_webview);

		WebView webView = (WebView) findViewById(R.id.twitter_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A prefix match, so the callback still matches when it carries the OAuth query
				// string.
				if (url.startsWith(getString(R.string.twitter_callback))) {
					String verifierKey = getString(R.string.twitter_oauth_verifier);
					String verifier = Uri.parse(url).getQueryParameter(verifierKey);
					Intent data = new Intent();
					data.putExtra(verifierKey, verifier);
					// No verifier (sign-in refused): cancelled.
					setResult(verifier != null ? RESULT_OK : RESULT_CANCELED, data);
					finish();
					// Returning true keeps the WebView from loading the callback URL itself.
					return true;
				}
				// Every other page, including the sign-in steps, loads in the WebView as usual.
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
