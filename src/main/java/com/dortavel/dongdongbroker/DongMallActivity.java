/*
 * Shows a web page inside a WebView. It reads the address from the launching intent, adds a scheme
 * if none is given, appends a timestamp parameter, and loads it with an Authorization header built
 * from the current user and session. The title bar follows the page title and a progress bar
 * tracks loading. Both the on-screen back button and the hardware back key step back through the
 * WebView history before closing the screen.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dortavel.base.BaseActivity;
import com.dortavel.module.BrowserWebViewClient;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;
import java.util.Map;

public class DongMallActivity extends BaseActivity {
	private final static String TAG="DongMallActivity";
	FontTextView tv_title;
	WebView wv_browser;
	private ImageButton imgbtn_back;
	private FontTextView tv_action;
	private ProgressBar pb_web;
	private String url="";
	private final Map<String, String> additionalHttpHeaders = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		// The header value has the form "u=<user id>,t=<token>,s=<session id>,sourceApp=3", built
		// from the user object inherited from the base class.
		additionalHttpHeaders.put("Authorization","u="+user.getUserId()+",t="+user.getToken()+",s="+AppContext.SessionId+",sourceApp=3");
		additionalHttpHeaders.put("Content-Type", "text/html; charset=utf-8");
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			if (url.indexOf("://") == -1)
				url = "http://" + url;

			url = url + (url.indexOf('?') == -1 ? "?t=" : "&t=") + System.currentTimeMillis();
		}
		initUI();
	}

	void initUI() {
		imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		wv_browser = (WebView) findViewById(R.id.wv_browser);
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		tv_title.setMaxEms(10);
		tv_action.setVisibility(View.GONE);
		pb_web.setMax(100);
		// This client is replaced further down by an anonymous subclass of the same inner class,
		// which keeps the progress bar handling and also sets the title.
		wv_browser.setWebChromeClient(new WebChromeClient());
		wv_browser.getSettings().setDomStorageEnabled(true);
		wv_browser.getSettings().setJavaScriptEnabled(true);
        // 不使用缓存，从网络上获取数据。
        wv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以支持缩放
        wv_browser.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        wv_browser.getSettings().setBuiltInZoomControls(true);
        // 扩大比例的缩放
        wv_browser.getSettings().setUseWideViewPort(true);
        // 自适应屏幕
        wv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_browser.getSettings().setLoadWithOverviewMode(true);
		wv_browser.loadUrl(url,additionalHttpHeaders);
		wv_browser.setWebViewClient(new BrowserWebViewClient(this,wv_browser));
		wv_browser.setWebChromeClient(new WebChromeClient(){
		    @Override
		    public void onReceivedTitle(WebView view, String title) {
		    	super.onReceivedTitle(view, title);
		    	tv_title.setText(title);
		    }
		});
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			
			//返回上一页
			@Override
			public void onClick(View view) {
				if (wv_browser.canGoBack()) {
					wv_browser.goBack();
				}else{
					finish();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history to go back to; otherwise the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack()) {
            wv_browser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// When a screen started with request code 14 returns RESULT_OK, this screen closes as
		// well; other codes or results leave it open.
		case 14:
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break; 
 
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// The first parameter is parsed from its string form, so a non-numeric value throws
		// NumberFormatException; code 1000 copies the loaded page's title into the title bar.
		int what=Integer.parseInt(param[0].toString());
		switch (what) {
		case 1000:
			tv_title.setText(wv_browser.getTitle());
			break;

		default:
			break;
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden, and any lower value shows it again, so a new navigation
			// that reports 10 makes it reappear.
			if (newProgress == 100) {
				pb_web.setVisibility(View.GONE);
			} else {
				if (pb_web.getVisibility() == View.GONE) {
					pb_web.setVisibility(View.VISIBLE);
				}
				pb_web.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
