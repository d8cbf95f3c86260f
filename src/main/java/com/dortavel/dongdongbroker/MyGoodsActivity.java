/*
 * Shows the URL passed in the intent in a WebView and sends an Authorization header built from the
 * user's id and token and the app session id. onCreate builds the header and adds a scheme to the
 * URL if needed. initUI then sets up the WebView, loads the page and wires the clients. The inner
 * WebChromeClient drives the progress bar, and its anonymous subclass also copies each page title
 * into the title bar. The back button and the hardware back key step back through page history
 * before closing the activity.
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

public class MyGoodsActivity extends BaseActivity {
        private ImageButton imgbtn_back;
        FontTextView tv_title;
        private FontTextView tv_action;
        WebView wv_browser;
        private ProgressBar pb_web;

        private String url = "";
        /**
         * Passed only to the initial loadUrl call in initUI.
         */
        private final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_browser);
            // The header value has the form u=<id>,t=<token>,s=<session>,sourceApp=3.
            additionalHttpHeaders.put("Authorization", "u="+user.getUserId()+",t="+user.getToken()+",s="+ AppContext.SessionId+",sourceApp=3");
            if (getIntent() != null) {
                url = getIntent().getStringExtra("url");
                if (url.indexOf("://") == -1)
                    url = "http://" + url;
            }
            initUI();
        }

        void initUI() {
            imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
            tv_title = (FontTextView) findViewById(R.id.tv_title);
            tv_action = (FontTextView) findViewById(R.id.tv_action);
            wv_browser = (WebView) findViewById(R.id.wv_browser);
            pb_web = (ProgressBar) this.findViewById(R.id.pb_web);

            // Caps the title width, since it shows page titles of any length.
            tv_title.setMaxEms(10);
            tv_action.setVisibility(View.GONE);
            // Matches the 0–100 range passed to onProgressChanged.
            pb_web.setMax(100);

            StatService.bindJSInterface(this, wv_browser);
            // Replaced below by wvcc. wvcc extends this same inner class, so the progress handling
            // carries over.
            wv_browser.setWebChromeClient(new WebChromeClient());
            wv_browser.getSettings().setDomStorageEnabled(true);
            wv_browser.getSettings().setJavaScriptEnabled(true);
            wv_browser.getSettings().setSupportZoom(true);
            wv_browser.getSettings().setBuiltInZoomControls(true);// 显示放大缩小controller
            wv_browser.getSettings().setUseWideViewPort(true);// 可任意比例缩放
            wv_browser.getSettings().setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wv_browser.getSettings().setLoadWithOverviewMode(true);

            wv_browser.loadUrl(url,additionalHttpHeaders);
            BrowserWebViewClient wvc = new BrowserWebViewClient(this, wv_browser);
            wv_browser.setWebViewClient(wvc);
            // Subclassing the inner WebChromeClient keeps the progress bar updates and adds title
            // updates.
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
                    // Steps back through page history first; the activity closes only when there
                    // is none left.
                    if(wv_browser.canGoBack()){  //页面回退操作
                        wv_browser.goBack();
                    }else{
                        finish();
                    }
                }
            });

        }
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Consumes the back key while history remains, so the key closes the activity only
            // from the first page.
            if (keyCode == KeyEvent.KEYCODE_BACK && wv_browser.canGoBack()) {
                wv_browser.goBack();// 返回前一个页面
                return true;
            }

            return super.onKeyDown(keyCode, event);

        }

        @Override
        public void refresh(Object... params) {
            super.refresh(params);
            // params[0] is parsed as an int. Code 1000 copies the WebView's current title into the
            // title bar, and other codes do nothing here.
            switch (Integer.parseInt(params[0].toString())) {
                case 1000:
                    tv_title.setText(wv_browser.getTitle());
                    break;
            }
        }

        public class WebChromeClient extends android.webkit.WebChromeClient {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            // At 100 the bar hides. Any lower value shows it again if hidden and updates it, so a
            // new page load brings the bar back.
            if (newProgress == 100) {
                pb_web.setVisibility(View.GONE);//加载完网页进度条消失
            }else {
                if (pb_web.getVisibility() == View.GONE) {
                    pb_web.setVisibility(View.VISIBLE);
                    }
                    pb_web.setProgress(newProgress);

                }
            super.onProgressChanged(view, newProgress);
            }
	    }
    }
