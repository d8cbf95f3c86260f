/*
 * Shows one web page in a WebView, keeping ordinary links inside the view and handing other
 * schemes to whichever app handles them. onCreate normalizes the address, then initUI wires the
 * title, progress bar and back handling to WebView callbacks and starts the load. The back button
 * and the hardware back key both walk the page history first, and they close the screen only when
 * there is nothing left to go back to.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dortavel.base.BaseActivity;
import com.dortavel.widget.FontTextView;

/**
 * In-app browser. Extras: "url" the page to open, "isFromQrcode" true when the address came from
 * outside the app (a scanned code, a chat link): its address is shown as the title until the page
 * names itself.
 */
public class BrowserActivity extends BaseActivity {
    FontTextView tv_title;
    WebView wv_browser;
    private ImageButton imgbtn_back;
    private FontTextView tv_action;
    private ProgressBar pb_web;
    private String url = "";
    private boolean isFromQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            isFromQrcode = getIntent().getBooleanExtra("isFromQrcode", false);
        }
        if (url == null) {
            url = "";
        }
        if (url.indexOf("://") == -1) {
            url = "http://" + url;
        }
        initUI();
    }

    void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        wv_browser = (WebView) findViewById(R.id.wv_browser);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        // Caps the title's width at ten ems. The address shown for outside links is replaced once
        // onReceivedTitle delivers the page's own title.
        tv_title.setMaxEms(10);
        if (isFromQrcode) {
            tv_title.setText(url);
        }
        tv_action.setVisibility(View.GONE);
        pb_web.setMax(100);
        WebSettings settings = wv_browser.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv_browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true below means the WebView never follows a link by itself. http and
                // https pages are loaded into this same view, and any other scheme is offered to
                // the system; if no app handles it, the exception is only logged.
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    view.loadUrl(link);
                } else {
                    // tel:, mailto:, app links: hand them to the app that serves them
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        wv_browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible while progress is below 100 and hides at exactly 100, the
                // top of the range set by setMax.
                pb_web.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                pb_web.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv_browser.canGoBack()) {
                    wv_browser.goBack();
                } else {
                    finish();
                }
            }
        });
        wv_browser.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack()) {
            wv_browser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
