/*
 * onCreate inflates the binding and sets it as the content before calling initViews and
 * setupListeners, which both read views from it. initViews loads the notice page with JavaScript
 * on and a default chrome client.
 */
package com.driver.enterprise.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;

import app.binding.PrivacyPolicyBinding;

/**
 * Shows the privacy notice in a WebView. Tapping the back container closes the screen.
 */
public final class PrivacyPolicyActivity extends AppActivity {

	private PrivacyPolicyBinding binding;

	/**
	 * Takes the activity explicitly. The lambda in setupListeners passes the enclosing instance
	 * and the tapped view, which is ignored.
	 */
	private static final void closeScreen(PrivacyPolicyActivity activity, View it) {
		activity.finish();
	}

	@Override
	public void setupListeners() {
		super.setupListeners();

		this.binding.backContainer.setOnClickListener(view -> closeScreen(PrivacyPolicyActivity.this, view));
	}

	@Override
	public void initViews() {
		super.initViews();

		binding.webView.setWebChromeClient(new WebChromeClient());
		binding.webView.getSettings().setJavaScriptEnabled(true);
		binding.webView.loadUrl("https://company.example/docs/Aviso_de_Privacidad/");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.binding = PrivacyPolicyBinding.inflate(this.getLayoutInflater());
		setContentView(binding.getRoot());
		initViews();
		setupListeners();
	}
}
