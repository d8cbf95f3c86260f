/*
 * Shows the help centre as an in-app web page whose address comes from the logged-in user.
 * onCreate reads two URLs from that user, then initViews sets up the WebView, its clients and the
 * click handlers. The page loads in the WebView, but links tapped inside it, file downloads and
 * the all-questions row all leave the app through an external browser or another app. The progress
 * bar follows page loading through ProgressChromeClient, and the feedback row opens
 * FeedbackActivity.
 */
package com.dortavel.dongdongbroker.personalcenter;

import com.dortavel.util.ActivityNavigator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dortavel.base.BaseActivity;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;

/**
 * @Desc 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {
    private ImageButton backButton;
    private FontTextView titleText;
    private LinearLayout allQuestionLayout;
    private LinearLayout feedbackLayout;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Start page shown in the WebView; read once in onCreate before initViews loads it.
     */
    private String helpUrl;
    /**
     * Opened in an external browser when the all-questions row is tapped, never inside the
     * WebView.
     */
    private String allQuestionUrl;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // getLoginUser must return a user here, because both help URLs are read from it on the
        // next lines.
        user = getLoginUser();
        helpUrl = user.getHotHelpCenterUrl();
        allQuestionUrl = user.getAllHelpCenterUrl();
        // initViews must run before initTitle, since it assigns titleText, which initTitle writes
        // to.
        initViews();
        initTitle();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        allQuestionLayout = (LinearLayout) findViewById(R.id.llyt_all_question);
        feedbackLayout = (LinearLayout) findViewById(R.id.llyt_feedback);
        progressBar = (ProgressBar) findViewById(R.id.pb_web);
        // WebChromeClient reports progress from 0 to 100, so this max lets the value be passed
        // through unscaled.
        progressBar.setMax(100);
        webView = (WebView) findViewById(R.id.wv_browser);
        webView.setWebChromeClient(new ProgressChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小 controler
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadWithOverviewMode(true);
        // 加载需要显示的网页
        webView.loadUrl(helpUrl);
        // Hands every link navigation in the page to UrlOpeningWebViewClient, so only the first
        // page loads inside this WebView.
        webView.setWebViewClient(new UrlOpeningWebViewClient());

        // A download is not saved by the WebView; its URL is sent as an ACTION_VIEW intent to
        // whatever app handles that URI.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        allQuestionLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    private void initTitle() {
        titleText.setText(R.string.help_center);
    }

    /**
     * 拦截webview的超链接，另行打开网页
     */
    private class UrlOpeningWebViewClient extends WebViewClient {
        /**
         * Returning true tells the WebView not to load the URL itself, so the help page stays
         * shown behind the browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ActivityNavigator.startBrowser(HelpCenterActivity.this, url);
            return true;
        }
    }

    /**
     * WebChromeClient subclass handles UI-related calls
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a later navigation
            // makes it reappear from its current value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Shared by the back button and both rows; ids it doesn't list are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    HelpCenterActivity.this.finish();
                    break;
                case R.id.llyt_all_question://所有问题
                    ActivityNavigator.startBrowser(HelpCenterActivity.this, allQuestionUrl);
                    break;
                case R.id.llyt_feedback:
                    startActivity(new Intent(HelpCenterActivity.this, FeedbackActivity.class));
                    break;
            }
        }
    };
}
