/*
 * Routes in-app links first, then loads links on the first page's host itself with an extra
 * Authorization header, and leaves all other links to the WebView. The header is built once in the
 * constructor from the stored user and the session id at that moment. trustedHost is fixed by the
 * first page that starts with a URL.
 */
package com.dortavel.module;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;
import com.dortavel.util.UrlRouter;
import com.dortavel.util.UserSettingsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The plain sibling of PayWebViewClient for the in-app pages (goods, points, mall): app links go
 * to UrlRouter, web links on the first page's host load with the user's Authorization header, and a finished page asks the
 * screen to take its title (refresh 1000).
 */
public class BrowserWebViewClient extends WebViewClient {
    final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
    public BaseActivity mContext;
    public WebView webView;
    private String trustedHost;

    public BrowserWebViewClient(BaseActivity context, WebView webViewPage) {
        mContext = context;
        this.webView = webViewPage;
        User user = new UserSettingsStore(this.mContext).getUser();
        // Built once: a later change of user or session is not seen until a new client is created.
        additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getUserType() + ",s="
                + AppContext.SessionId + ",sourceApp=3");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logVerbose("shouldOverrideUrlLoading", url);
        if (UrlRouter.routeUrl(mContext, url, false)) {
            return true;
        }
        Uri parse = Uri.parse(url);
        // Before any page has started, trustedHost is null and equalsIgnoreCase(null) is false, so
        // no link gets the header. A host that differs only in letter case still matches.
        if (("http".equals(parse.getScheme()) || "https".equals(parse.getScheme()))
                && parse.getHost() != null && parse.getHost().equalsIgnoreCase(trustedHost)) {
            // Returning true stops the WebView from loading the link itself, so only this call,
            // with the header, loads it.
            view.loadUrl(url, additionalHttpHeaders);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only the first page that starts sets the host; later pages on other hosts leave it
        // unchanged.
        if (trustedHost == null && url != null) {
            trustedHost = Uri.parse(url).getHost();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mContext.refresh(PayWebViewClient.TYPE_SETTITLE, url);
    }
}
