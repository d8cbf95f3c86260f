/*
 * Loads a page from the "url" intent extra into a WebView, sending an Authorization header built
 * from the user id, token and session id. While loading it shows a progress bar, and it puts each
 * page title in the header. The back key steps through web history before closing, and refresh
 * code 1000 re-reads the title from the WebView.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseActivity;
import com.dortavel.module.BrowserWebViewClient;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分等级
 */
public class IntegralLevelActivity extends BaseActivity {
	private WebView wv_browser;
	private String url = "";
	/**
	 * These headers go only with the single loadUrl call in initUI.
	 */
	private final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
	private ImageButton imgbtn_back;
	FontTextView tv_title;
	private FontTextView tv_action;
	private ProgressBar pb_web;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		additionalHttpHeaders.put("Authorization",
				"u=" + user.getUserId() + ",t=" + user.getToken() + ",s=" + AppContext.SessionId
						+ ",sourceApp=3");
		additionalHttpHeaders.put("Content-Type",
				"text/html; charset=utf-8");
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			if (url.indexOf("://") == -1) {
				url = "http://" + url;
			}
			url = url + (url.indexOf("?") == -1 ? "?" : "&") + "t=" + System.currentTimeMillis();
		}
		initUI();
	}

	@SuppressLint("NewApi")
	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		wv_browser = (WebView) findViewById(R.id.wv_browser);
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		tv_title.setMaxEms(10);
		tv_action.setVisibility(View.GONE);
		pb_web.setMax(100);
		StatService.bindJSInterface(this, wv_browser);
		// This client is replaced below by a subclass of the same inner class, so the progress
		// handling is kept and title updates are added.
		wv_browser.setWebChromeClient(new WebChromeClient());
		wv_browser.getSettings().setDomStorageEnabled(true);
		wv_browser.getSettings().setJavaScriptEnabled(true);
		wv_browser.getSettings().setSupportZoom(true);
		wv_browser.getSettings().setBuiltInZoomControls(false);
		wv_browser.getSettings().setUseWideViewPort(true);
		wv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_browser.getSettings().setLoadWithOverviewMode(true);

		wv_browser.loadUrl(url, additionalHttpHeaders);
		BrowserWebViewClient webViewClient = new BrowserWebViewClient(this,
				wv_browser);
		wv_browser.setWebViewClient(webViewClient);
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_title.setText(title);
			}
		};
		wv_browser.setWebChromeClient(wvcc);

		imgbtn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes BACK while there is web history, and only leaves the activity once there is
		// none.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack()) {
			wv_browser.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again and sets its position out of
			// the 100 set in initUI.
			if (newProgress == 100) {
				pb_web.setVisibility(View.GONE);
			} else {
				if (pb_web.getVisibility() == View.GONE)
					pb_web.setVisibility(View.VISIBLE);
				pb_web.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[0] must parse as an int; code 1000 copies the WebView's current title into the
		// header.
		switch (Integer.parseInt(param[0].toString())) {
		case 1000:
			tv_title.setText(wv_browser.getTitle());
			break;

		}
	}
}
