/*
 * Shows a web page in a nested-scroll WebView as one page of a community container, and can sign
 * the user in through a single-sign-on URL before that page loads. initWebView runs once, on first
 * inflation. It fills the shared headers map with an Authorization value and an extended
 * User-Agent, and each loadUrl call here passes that map. setKeyword records currentUrl and loads
 * it. After a login result, loadSsoUrl loads a login URL that carries the target as its return
 * address and sets ssoPending. saveCookie then stores the cookie for currentUrl only while that
 * flag is set and the WebView is showing currentUrl.
 */
package com.dortavel.fragment.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragment;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.service.AppContext;
import com.dortavel.util.AltDesCipher;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.circle.NestedScrollWebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CommunityHouseResourceFragment extends BaseFragment implements CommunityContainerFragment.ContainerPage {
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.ns_house_resource)
    NestedScrollWebView nsHouseResource;
    /**
     * Extra HTTP headers sent with each top-level load; filled in initWebView and reused unchanged
     * after that.
     */
    private final Map<String, String> headers = new HashMap<>();
    /**
     * Last URL passed to setKeyword; saveCookie compares the WebView's URL against it, and it
     * stays null until setKeyword runs.
     */
    private String currentUrl;
    String loginUrl;
    private boolean ssoPending = false;//应用于控制sso


    private WebViewClient webViewClient = new HouseResourceWebViewClient(this);


    public CommunityHouseResourceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_house_resource, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initWebView();
        } else {
            // A reused view may still be attached to its old container, and a View can have only
            // one parent, so it is detached before being returned.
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
        if(null!=nsHouseResource) {
            nsHouseResource.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the WebView.onPause call made in onPause.
        nsHouseResource.onResume();

    }

    public void initWebView() {
        WebSettings webSettings = nsHouseResource.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        nsHouseResource.setWebViewClient(webViewClient);


        // Authorization is added only when broker info exists at first inflation; initWebView does
        // not run again for a cached view. For example, user id 7 and type 1 give
        // "u=7,t=1,s=<session>,sourceApp=2".
        if(BrokerHelper.getBrokerInfo(getActivity())!=null){
            headers.put("Authorization","u="+getUser().getUserId()
                    +",t="+getUser().getUserType()
                    +",s="+AppContext.SessionId
                    +",sourceApp=2");
        }

        // The app markers are appended to the WebView's default agent string. The same value is
        // set on the settings, so requests the page makes itself carry it too, not only loads that
        // pass headers.
        headers.put("User-Agent",nsHouseResource.getSettings().getUserAgentString()+" IsApp=true Appversion="+ AppContext.versionCode+" DeviceId="+ AppContext.IMEI+" fromyituapp=2");
        nsHouseResource.getSettings().setUserAgentString(headers.get("User-Agent"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 18 with RESULT_OK is handled, and only when loginUrl is non-empty and
        // contains the expected host string; the user is read fresh from UserSettingsStore.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            if(loginUrl.length()>0 && loginUrl.contains("broker-site.example")){
                loadSsoUrl(new UserSettingsStore(getContext().getApplicationContext()).getUser(),loginUrl);
            }
        }
    }


    final void saveCookie() {
        // Returns early once detached, since getContext() is needed below.
        if (!isAdded()) {
            return;
        }
        // Acts only when the WebView is actually showing currentUrl; while the SSO login page is
        // still loaded its URL differs, so nothing is saved and the flag stays set.
        if (!TextUtils.isEmpty(nsHouseResource.getUrl()) && !TextUtils.isEmpty(currentUrl) && nsHouseResource.getUrl().equals(currentUrl)) {
            if (ssoPending) {
                // The flag is cleared before the cookie is read, so the cookie is stored at most
                // once per SSO load.
                ssoPending = false;
                String cookie = CookieManager.getInstance().getCookie(currentUrl);
                // An empty cookie leaves any earlier "Cookie" value in the "dk_cookie" store
                // untouched.
                if (!TextUtils.isEmpty(cookie)) {
                    PreferenceStore ps_et = new PreferenceStore(getContext().getApplicationContext(), "dk_cookie");
                    ps_et.putString("Cookie", cookie);
                }
            }
        }
    }

    private void loadSsoUrl(User user, String url) {
        try {
            if (!isAdded()) {
                return;
            }
            // instanceof is false for null, so a missing nickname or password becomes an empty
            // string instead of throwing.
            String username = (user.getNickName() instanceof String ? user.getNickName() : "");
            // The stored password is decrypted with AltDesCipher before being placed in the query.
            String password = (user.getPassword() instanceof String ? AltDesCipher.decrypt(user.getPassword(), "DES_KEY_PLACEHOLDER") : "");
            PreferenceStore ps_et = new PreferenceStore(getContext().getApplicationContext(), "dk_Token");
            // A non-zero OAuthServer value in the "dk_Token" store switches to the OAuth variant.
            // That variant sends openId and the server type instead of the username and password,
            // and uses the encoded target url as both return address and callback.
            int oauthServer = ps_et.getInt("OAuthServer", 0);
            String openId = ps_et.getString("openId", "");
            // This local shadows the loginUrl field, which is left unchanged.
            String loginUrl = "http://bbs.broker-site.example/sso/v3/ssologin.aspx?sso_username=" + URLEncoder.encode(username, "UTF-8") + "&sso_password=" + URLEncoder.encode(password, "UTF-8") + "&sso_callback=feedBackUrlCallBack&sso_returnurl=" + URLEncoder.encode(url, "UTF-8");
            if (oauthServer != 0) {
                loginUrl = "http://bbs.broker-site.example/sso/v3/ssologinoauth.aspx?sso_openid=" + openId + "&sso_oauthtype=" + oauthServer + "&sso_isappplugin=true&sso_returnurl=" + URLEncoder.encode(url, "UTF-8") + "&sso_callback=" + URLEncoder.encode(url, "UTF-8");
            }

            // Set only after the URL is fully built; saveCookie consumes it once the WebView
            // reaches currentUrl.
            ssoPending = true;
            nsHouseResource.loadUrl(loginUrl, headers);
        } catch (Exception e) {
            nsHouseResource.loadUrl(url, headers);
        }
    }

    @Override
    public void setKeyword(String url) {
        this.currentUrl=url;
        nsHouseResource.loadUrl(url, headers);


    }

    @Override
    public void loadPage(boolean isUpdated, int projectId, int tabIndex, int categoryId) {


    }

    @Override
    public void reload() {
        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // about 300 ms later.
        new Handler().postDelayed(new HouseResourceScrollTopRunnable(this), 300);
    }

    @Override
    public void setFilter(int projectId, int tabIndex, boolean userVisibleHint) {

    }

    @Override
    public void refresh2(boolean refreshing) {

    }

    @Override
    public boolean isEmptyPage() {
        // Always false; this page keeps no empty state.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nsHouseResource != null) {
            nsHouseResource.destroy();
        }
        webViewClient = null;
        if (unbinder != null) {
            // Unbinding nulls nsHouseResource, which is why onPause checks it for null.
            unbinder.unbind();
        }
    }

    /**
     * Returns the last URL passed to setKeyword, or null before the first call.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }
}
