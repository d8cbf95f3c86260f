/*
 * Shows the coin mall web page in a WebView, sending auth and app-identifying headers with each
 * load. The start URL comes from the "url" extra (normalized and given a timestamp) or, if absent,
 * from the per-user stored "Mall" value. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, forwards payment-result broadcasts to the PayWebViewClient. The back
 * key steps back through web history before finishing. A refresh callback with code 1000 updates
 * the title and shows or hides the home action.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.dortavel.base.BaseActivity;
import com.dortavel.util.PreferenceStore;
import com.dortavel.module.PayWebViewClient;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 咚币商城
 */
public class DongCoinMallActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private final Activity mContext = this;
    private ImageButton imgbtn_back;
    FontTextView tv_title;
    private FontTextView tv_action;
    private WebView wv_browser;
    private ProgressBar pb_web;
    private PayWebViewClient customWebViewClient;
    private PayReceiver payReceiver;
    /**
     * Holds the start URL chosen in initData. Every loadUrl call, including the home action and
     * the reload after a result, loads this same value.
     */
    private String url = "";
    /**
     * Filled once in initUI and passed with each loadUrl call.
     */
    private final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
    /**
     * True only when the URL came from stored preferences, which turns on the home-button handling
     * in refresh.
     */
    private boolean isMall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcoin_mall);

        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_weixin_pay");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(payReceiver, filter);

        initUI();
        initData();
    }

    private void initUI() {
        this.imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        this.tv_title = (FontTextView) findViewById(R.id.tv_title);
        this.tv_action = (FontTextView) findViewById(R.id.tv_action);
        this.wv_browser = (WebView) findViewById(R.id.wv_browser);
        this.pb_web = (ProgressBar) findViewById(R.id.pb_web);

        tv_title.setMaxEms(10);
        initCertificationPop();

        // The range 0 to 100 matches the progress values that onProgressChanged receives.
        this.pb_web.setMax(100);
        StatService.bindJSInterface(mContext, wv_browser);
        wv_browser.setWebChromeClient(new WebChromeClient());
        wv_browser.getSettings().setDomStorageEnabled(true); // Dom缓存
        wv_browser.getSettings().setJavaScriptEnabled(true);
        wv_browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_browser.getSettings().setSupportZoom(true);
        wv_browser.getSettings().setBuiltInZoomControls(true);
        wv_browser.getSettings().setUseWideViewPort(true);
        wv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wv_browser.getSettings().setLoadWithOverviewMode(true); // 自适应大小

        // Packs user id, token and session id into one comma-separated key=value string.
        this.additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getToken() + ",s=" + AppContext.SessionId + ",sourceApp=3");
        this.additionalHttpHeaders.put("Content-Type", "text/html; charset=utf-8");
        this.additionalHttpHeaders.put("User-Agent",
                wv_browser.getSettings().getUserAgentString() + " IsApp=true Appversion=" + AppContext.versionCode + " DeviceId=" + AppContext.IMEI + " fromyituapp=3");
        // Putting the extended agent into the settings as well means requests made by the page
        // itself carry it, not only the top-level loads that pass the header map.
        wv_browser.getSettings().setUserAgentString(additionalHttpHeaders.get("User-Agent"));

        customWebViewClient = new PayWebViewClient(this, wv_browser);
        wv_browser.setWebViewClient(customWebViewClient);

        // The anonymous subclass extends the inner WebChromeClient, so it keeps the progress-bar
        // handling and adds a title update. It replaces the client set earlier.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        };

        wv_browser.setWebChromeClient(chromeClient);

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home action reloads the start URL.
                loadUrl();
            }
        });

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default finish happens only through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        if (wv_browser != null && wv_browser.canGoBack()) {
            wv_browser.goBack();
        } else {
            finish();
        }
    }

    private void initData() {
        tv_title.setText("咚币商城");
        tv_action.setText("首页");
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            // With no "url" extra, the mall URL is read from the preference file for this user id,
            // defaulting to an empty string.
            if (TextUtils.isEmpty(url)) {
                PreferenceStore mShare = new PreferenceStore(mContext, "dk_user_info" + user.getUserId());
                url = mShare.getString("Mall", "");
                isMall = true;
            } else {
                if (url.indexOf("://") == -1) {
                    url = "http://" + url;
                }
                // Appends a timestamp parameter, using "?" if there is no query yet and "&"
                // otherwise. For example, "/a" becomes "/a?t=<millis>" and "/a?b=1" becomes
                // "/a?b=1&t=<millis>".
                url += (url.indexOf('?') == -1 ? "?" : "&") + "t=" + System.currentTimeMillis();
            }
        }

        loadUrl();
    }

    final void loadUrl() {
        wv_browser.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 14 with RESULT_OK triggers a reload.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            loadUrl();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
        // param[0] must parse as an int. For code 1000, param[1] is compared with the start URL.
        switch (Integer.parseInt(param[0].toString())) {
            case 1000:
                tv_title.setText(wv_browser.getTitle());
                if (isMall) {
                    // On the start page, the home action is hidden and history is cleared, so the
                    // next back press finishes the screen instead of returning to earlier pages.
                    if (param[1].toString().equals(url)) {
                        tv_action.setVisibility(View.GONE);
                        wv_browser.clearHistory();
                    } else {
                        tv_action.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payReceiver);
    }

    class PayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_weixin_pay")) {
                // Hands the payment result to the web client so it can update the page.
                customWebViewClient.weixinPayResult();

            }
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value shows it again and updates it.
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
