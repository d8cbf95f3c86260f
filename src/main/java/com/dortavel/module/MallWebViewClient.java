package com.dortavel.module;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.LogUtils;

/**
 * Web client of the mall tab: web links stay in the tab's web view, and a finished page asks the
 * tab to take its title (refresh 1000), telling it whether the page is the first one (no way
 * back), where the back and home buttons hide.
 */
public class MallWebViewClient extends WebViewClient {
    final BaseFragment fragment;
    final WebView webView;

    public MallWebViewClient(BaseFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logVerbose("shouldOverrideUrlLoading", url);
        Uri parse = Uri.parse(url);
        if ("http".equals(parse.getScheme()) || "https".equals(parse.getScheme())) {
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.refresh(PayWebViewClient.TYPE_SETTITLE, url, !view.canGoBack());
    }
}
