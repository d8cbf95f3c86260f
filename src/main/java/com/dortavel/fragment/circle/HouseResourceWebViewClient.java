/*
 * Routes links tapped in the fragment's WebView by scheme. http and https open through
 * ActivityNavigator, and tel opens the dialer. The two custom schemes either call a JavaScript
 * function named in the link or start login, saving a return URL on the fragment. Any other link
 * returns false, so the WebView loads it itself. The fragment's cookies are saved after each page
 * finishes.
 */
package com.dortavel.fragment.circle;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavel.util.ActivityNavigator;

import java.util.regex.Pattern;

class HouseResourceWebViewClient extends WebViewClient {
    final CommunityHouseResourceFragment fragment;

    /**
     * Matches only dotted identifier chains such as app.onShare; a Method value containing quotes,
     * parentheses or spaces fails, and the link is swallowed.
     */
    private static final Pattern FUNCTION_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private static boolean isFunctionName(String name) {
        return name != null && FUNCTION_NAME.matcher(name).matches();
    }

    HouseResourceWebViewClient(CommunityHouseResourceFragment communityHouseResourceFragment) {
        fragment = communityHouseResourceFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        android.net.Uri uri = Uri.parse(url);
        if (uri.getScheme().equals( "http")|| uri.getScheme().equals( "https"))
        {
            ActivityNavigator.startBrowserWithFlag(fragment.getContext(),url,false);
            return true;
        }
        else if (uri.getScheme().equals("yitujz") || uri.getScheme().equals("yitu")) {
            if (uri.getHost().toLowerCase().equals( "jsfun")) {
                String method = uri.getQueryParameter("Method");
                if (!isFunctionName(method)) {
                    return true;
                }
                try {
                    webview.loadUrl("javascript:" + method + "('')");
                    return true;
                }catch(Throwable throwable)
                {
                    return true;
                }

            } else {
                // Host and parameter name match in any case; the returnurl value keeps its case.
                if (uri.getHost().toLowerCase().equals("loginaction")) {
                    /*
                     * 登录
                     * */
                    fragment.loginUrl = getQueryParameterIgnoreCase(uri, "returnurl");
                    ActivityNavigator.startLoginWithCredentials(fragment,"", "");
                    return true;
                }
            }
        }
        else if (uri.getScheme().equals("tel")) {
            // The dial action only fills in the number; the user must still place the call.
            Intent intent = new Intent("android.intent.action.DIAL",uri);
            fragment.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Linear search over the parameter names that returns the value of the first name matching in
     * any letter case, or null when none matches.
     */
    private static String getQueryParameterIgnoreCase(Uri uri, String name) {
        for (String key : uri.getQueryParameterNames()) {
            if (key.equalsIgnoreCase(name)) {
                return uri.getQueryParameter(key);
            }
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        fragment.saveCookie();
    }
}
