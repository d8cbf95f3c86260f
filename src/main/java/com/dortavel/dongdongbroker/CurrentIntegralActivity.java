/*
 * Shows a web page inside the app, sending the signed-in user's credentials as request headers.
 * onCreate builds the header map and the final URL from the "url" extra, then initUI sets up the
 * WebView, loads the page and attaches its clients. The chrome client drives the progress bar and
 * the title bar. The back key walks the page history before leaving, and refresh can copy the page
 * title into the title bar on request.
 */
package com.dortavel.dongdongbroker;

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

public class CurrentIntegralActivity extends BaseActivity {

    private ImageButton imgbtn_back;
    private WebView wv_browser;
    private ProgressBar pb_web;
    private FontTextView tv_action;
    FontTextView tv_title;

    private String url = "";

    private final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // The value has the form u=<user id>,t=<token>,s=<session id>,sourceApp=3, and the map is
        // handed to the loadUrl call in initUI.
        additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getToken() + ",s=" + AppContext.SessionId + ",sourceApp=3");
        additionalHttpHeaders.put("Content-Type", "text/html; charset=utf-8");
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            if (url.indexOf("://") == -1) {
                url = "http://" + url;
            }

            url += (url.indexOf('?') == -1 ? "?" : "&") + "t=" + System.currentTimeMillis();
        }
        initUI();
    }

    void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        wv_browser = (WebView) findViewById(R.id.wv_browser);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);

        tv_title.setMaxEms(10);
        tv_action.setVisibility(View.GONE);
        // Matches the 0 to 100 range that onProgressChanged reports, so those values can be set on
        // the bar directly.
        pb_web.setMax(100);

        StatService.bindJSInterface(this, wv_browser);

        wv_browser.setWebChromeClient(new WebChromeClient());
        wv_browser.getSettings().setDomStorageEnabled(true);
        wv_browser.getSettings().setJavaScriptEnabled(true);
        wv_browser.getSettings().setSupportZoom(true);
        wv_browser.getSettings().setBuiltInZoomControls(true);
        wv_browser.getSettings().setUseWideViewPort(true);
        wv_browser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_browser.getSettings().setLoadWithOverviewMode(true);

        wv_browser.loadUrl(url, additionalHttpHeaders);

        BrowserWebViewClient webViewClient = new BrowserWebViewClient(this, wv_browser);
        wv_browser.setWebViewClient(webViewClient);

        // 保留进度条处理，同时用网页标题更新标题栏
        wv_browser.setWebChromeClient(new WebChromeClient() {
            // WebChromeClient here names the inner class below, not the platform one, so this
            // subclass inherits its onProgressChanged and only adds the title update.
            @Override
            public void onReceivedTitle(WebView view, String _title) {
                super.onReceivedTitle(view, _title);
                tv_title.setText(_title);
            }

        });

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back first steps through the WebView's own page history; only when there is nothing to
        // go back to does it fall through to the inherited handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack()) {
            wv_browser.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // params[0] must be present and its text must be an integer, or parseInt throws; only flag
        // 1000 has an effect, re-reading whatever title the WebView currently holds.
        int flag = Integer.parseInt(params[0].toString());
        switch (flag) {
            case 1000:
                tv_title.setText(wv_browser.getTitle());
                break;
            default:
                break;
        }
    }

    /**
     * Hides the bar at 100 and shows it again when a later load reports a lower value, so one bar
     * serves every navigation in the page.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                pb_web.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (pb_web.getVisibility() == View.GONE) //开始加载时进度条出现
                {
                    pb_web.setVisibility(View.VISIBLE);
                }
                pb_web.setProgress(progress);//更新进度
            }
            super.onProgressChanged(view, progress);
        }
    }
}
