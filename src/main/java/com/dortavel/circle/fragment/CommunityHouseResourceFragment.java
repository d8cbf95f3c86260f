/*
 * Hosts a web page inside the community container and routes its links: web links open in a
 * separate viewer, tel links open the dialer, and the app's custom-scheme links either call a
 * named JavaScript function in the page or start login. When login returns with success, the saved
 * return URL is loaded through a single sign-on URL, but only if it is on the site's domain. The
 * sign-on URL is built from the stored account or OAuth id, and the next finished page whose URL
 * equals currentUrl has its cookies saved to preferences. initWebView must run before any load so
 * requestHeaders holds the Authorization and User-Agent values. Pages are first loaded through
 * search, which also sets currentUrl.
 */
package com.dortavel.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragment;
import com.dortavel.circle.widget.NestedScrollWebView;
import com.dortavel.dao.model.entity.DaoSession;
import com.dortavel.dongdongbroker.R;
import com.dortavel.service.AppContext;
import com.dortavel.utils.CryptoUtils;
import com.dortavel.utils.DaoManager;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommunityHouseResourceFragment extends BaseFragment implements CommunityContainerFragment.ColumnPageCallback {
    @BindView(R.id.ns_house_resource)
    NestedScrollWebView nsHouseResource;

    private Unbinder unbinder;

    /**
     * Last URL passed to search; syncCookies compares the loaded page against it and getCurrentUrl
     * returns it.
     */
    private String currentUrl;

    private View rootView;

    /**
     * The returnurl query value of a loginaction link, kept while the login screen is open so
     * onActivityResult can load it afterwards.
     */
    private String returnUrl;

    /**
     * Headers sent with the loads made by search and loadSsoUrl, filled once by initWebView; the
     * JavaScript calls in shouldOverrideUrlLoading go without them.
     */
    private final Map<String, String> requestHeaders = new HashMap<>();
    /**
     * Set just before the sign-on URL is loaded and cleared by syncCookies on the first match, so
     * cookies are stored at most once per login.
     */
    private boolean awaitingSsoLogin = false;

    private WebViewClient webViewClient = new WebViewClient() {

        // Returning true keeps the link out of this WebView; false lets the WebView load it as
        // usual.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri currentUrl = Uri.parse(url);
            if (currentUrl.getScheme().equals("http") || currentUrl.getScheme().equals("https")) {
                // Plain web links leave this view and open through ToastUtil.openWebPage instead.
                ToastUtil.openWebPage(getContext(), url, false);
                return true;
            } else if (currentUrl.getScheme().equals("yitujz") || currentUrl.getScheme().equals("yitu")) {
                // App scheme: either call a JS function of the page or start the login
                if (currentUrl.getHost().toLowerCase().equals("jsfun")) {
                    // The Method query value names a page function, which is called with one
                    // empty-string argument; e.g. a jsfun link with Method=onShare runs
                    // onShare(''). This key is matched case-sensitively, unlike returnurl.
                    String method = currentUrl.getQueryParameter("Method");
                    // Any failure is swallowed and the link is still consumed, so the WebView
                    // never navigates to a jsfun URL.
                    try {
                        view.loadUrl("javascript:" + method + "('')");
                        return true;
                    } catch (Exception ex) {
                        return true;
                    } catch (Throwable th) {
                        return true;
                    }

                } else {
                    currentUrl = Uri.parse(url);
                    if (currentUrl.getHost().toLowerCase().equals("loginaction")) {
                        // Matched ignoring case, so ReturnUrl also works; a missing value gives
                        // null, which onActivityResult skips through TextUtils.isEmpty.
                        returnUrl = getQueryParameterIgnoreCase(currentUrl, "returnurl");
                        ToastUtil.startLogin(CommunityHouseResourceFragment.this, "", "");
                        return true;
                    }
                }
            } else if (currentUrl.getScheme().equals("tel")) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, currentUrl);
                startActivity(intent);
                return true;
            }
            // Other schemes, and custom-scheme hosts other than jsfun and loginaction, fall
            // through to normal WebView loading.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load; syncCookies decides for itself whether anything is
            // saved.
            syncCookies();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached for the fragment's life; on reuse it is detached from its
        // old parent, because a view with a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_house_resource, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initWebView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nsHouseResource != null)
            nsHouseResource.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        nsHouseResource.onResume();
    }

    /**
     * Must run before search or loadSsoUrl; otherwise pages load without the extra headers and the
     * app user agent.
     */
    public void initWebView() {

        WebSettings settings = nsHouseResource.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        nsHouseResource.setWebViewClient(webViewClient);

        if (UserManager.getCurrentUser(getActivity()) != null) {
            // Formatted as u=<userId>,t=<token>,s=<sessionId>,sourceApp=2, and added only when a
            // current user exists.
            requestHeaders.put("Authorization", "u=" + getLoginUser().getUserId() + ",t=" + getLoginUser().getToken()
                    + ",s=" + AppContext.SessionId + ",sourceApp=2");
        }

        // The WebView's default user agent with app markers appended; setting it on the settings
        // as well makes requests issued by the page itself carry the same string.
        requestHeaders.put("User-Agent", nsHouseResource.getSettings().getUserAgentString()
                + " IsApp=true Appversion=" + AppContext.versionCode
                + " DeviceId=" + AppContext.IMEI + " fromyituapp=2");
        nsHouseResource.getSettings().setUserAgentString(requestHeaders.get("User-Agent"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 18 with RESULT_OK goes on; a cancelled login leaves returnUrl unused.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // The credential-bearing sign-on URL is built only for http or https pages on the
            // site's own domain.
            if (!TextUtils.isEmpty(returnUrl) && isSiteUrl(returnUrl)) {

                DaoManager manager = new DaoManager(getContext().getApplicationContext());
                // The stored user record supplies the account name and the encrypted password for
                // loadSsoUrl.
                DaoSession currentUser = manager.queryUser();
                loadSsoUrl(currentUser, returnUrl);
            }
        }
    }

    /**
     * Returns the value of the first query key that equals name ignoring case, or null when none
     * does; names are checked in the order they first appear in the URL.
     */
    private static String getQueryParameterIgnoreCase(Uri uri, String name) {
        for (String key : uri.getQueryParameterNames()) {
            if (key.equalsIgnoreCase(name)) {
                return uri.getQueryParameter(key);
            }
        }
        return null;
    }

    /**
     * Accepts only http or https URLs whose lower-cased host is the domain itself or ends with a
     * dot followed by it; a host that merely ends in the same letters without the dot fails, and
     * so does a URL with no scheme or no host.
     */
    private static boolean isSiteUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("estate.example") || host.endsWith(".estate.example");
    }

    /**
     * Message:同步Cookie
     */
    private void syncCookies() {
        // Saves only while awaitingSsoLogin is set and the view's URL equals currentUrl exactly;
        // any other finished page leaves the flag set for a later one.
        if (isAdded() && !TextUtils.isEmpty(nsHouseResource.getUrl())
                && !TextUtils.isEmpty(currentUrl)
                && nsHouseResource.getUrl().equals(currentUrl)
                && awaitingSsoLogin) {
            // Cleared before the cookies are read, so later page loads do not store them again.
            awaitingSsoLogin = false;
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(currentUrl);
            if (!TextUtils.isEmpty(cookie)) {
                // Stored under the key Cookie in the dk_cookie store; an empty cookie string
                // stores nothing and any earlier value stays.
                PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext(), "dk_cookie");
                preferenceStore.putString("Cookie", cookie);
            }
        }
    }

    /**
     * If anything here throws, such as a null session from queryUser or a failed decryption, the
     * return URL is loaded directly with the headers instead. When the fragment is not added,
     * nothing is loaded.
     */
    private void loadSsoUrl(DaoSession session, String url) {
        try {
            if (isAdded()) {

                // instanceof is false for null, so a missing name or password becomes an empty
                // string.
                String account = session.getUserName() instanceof String ? session.getUserName() : "";
                String password = session.getPassword() instanceof String ? CryptoUtils.decrypt(session.getPassword(), "YOUR_KEY") : "";
                PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext(), "dk_Token");
                // OAuthServer 0 selects the account-and-password form; any other value selects the
                // OAuth form and is sent as sso_oauthtype.
                int oauthServer = preferenceStore.getInt("OAuthServer", 0);
                String openId = preferenceStore.getString("openId", "");

                String ssoUrl = "https://bbs.estate.example/sso/v3/ssologin.aspx?sso_username=" + URLEncoder.encode(account, "UTF-8") + "&sso_password=" + URLEncoder.encode(password, "UTF-8") + "&sso_callback=feedBackUrlCallBack&sso_returnurl=" + URLEncoder.encode(url, "UTF-8");

                if (oauthServer != 0) {
                    // Replaces the first URL entirely; openId goes in unencoded, and the return
                    // URL is used both as sso_returnurl and as sso_callback.
                    ssoUrl = "https://bbs.estate.example/sso/v3/ssologinoauth.aspx?sso_openid=" + openId + "&sso_oauthtype=" + oauthServer + "&sso_isappplugin=true&sso_returnurl=" + URLEncoder.encode(url, "UTF-8") + "&sso_callback=" + URLEncoder.encode(url, "UTF-8");
                }
                // Set before loading so that onPageFinished can save the cookies left by the
                // sign-in.
                awaitingSsoLogin = true;
                nsHouseResource.loadUrl(ssoUrl, requestHeaders);
            }
        } catch (Exception ex) {
            nsHouseResource.loadUrl(url, requestHeaders);
        }
    }


    /**
     * This callback, loadList and setHeaderVisible do nothing on this page.
     */
    @Override
    public void loadFirstPage(boolean isFromParent, int tagId, int categoryId, int sortId) {

    }

    @Override
    public void loadList(int pageIndex, int categoryId, boolean hasColumns) {

    }

    @Override
    public void search(String url) {
        // Remembered for syncCookies and getCurrentUrl before the page is requested.
        currentUrl = url;
        nsHouseResource.loadUrl(url, requestHeaders);
    }

    @Override
    public void refresh() {
        // The scroll to top is posted to the calling thread's looper and runs 300 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsHouseResource.scrollTo(0, 0);
            }
        }, 300);
    }


    @Override
    public void setHeaderVisible(boolean isHeaderShow) {

    }

    @Override
    public boolean hasData() {
        // Always reports no data to the container.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nsHouseResource != null) {
            // The WebView is destroyed only here, since the cached rootView is reused across
            // onCreateView calls until the fragment itself goes away.
            nsHouseResource.destroy();
        }
        webViewClient = null;

        if (unbinder != null)
            unbinder.unbind();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
