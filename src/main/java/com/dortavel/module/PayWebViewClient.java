/*
 * WebViewClient that intercepts navigation in a page and turns special links into app actions,
 * logins, goods exchanges and payments. shouldOverrideUrlLoading tries UrlRouter first. It then
 * reloads http(s) links itself, sending the Authorization header only to the first page's host or
 * hosts accepted by isTrustedHost. It handles fullscreen toggles, commands on the "yitu" scheme
 * (with customProtocol covering the rest) and tel links. An exchange runs from isExchangeDialog
 * through DialogClickHandler and BuyGoods to BuyGoodsSubscriber, sharing commonDialog and goodsId.
 * A payment link stores returnUrl and type, requests an order through PayApi with the Alipay or
 * WeChat observer, and weixinPayResult later reloads returnUrl.
 */
package com.dortavel.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dortavel.api.PayApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.ShareEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LoginUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UrlRouter;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.CommonDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayWebViewClient extends WebViewClient {
    /**
     * Built in the constructor and rebuilt by reSetHeader. It is only attached to loads on
     * pageHost or hosts accepted by isTrustedHost.
     */
    final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
    public UserSettingsStore dk_user;
    public User user;
    public WebView webView;
    private IWXAPI msgApi;
    public BaseActivity mContext;

    private static final int PAYTYPE_ALIPAY = 0;
    private static final int PAYTYPE_WXPAY = 1;
    // 微信支付

    private PayReq req;

    String Recharge="";
    String MyGoods="";
    /**
     * Set to 1 by payaction links and to 2 by pay links, before the order request is sent.
     */
    int type;

    /**
     * Codes passed to mContext.refresh to say which change the activity should apply.
     */
    public static final int TYPE_FULLSCREEN = 999;
    public static final int TYPE_LOGIN = 998;
    public static final int TYPE_SETTITLE = 1000;

    String returnUrl="";
    /**
     * Host of the first page this client saw start loading. It stays null until onPageStarted
     * records it.
     */
    private String pageHost;

    /**
     * Each observer is created once and shared by every order request of its kind.
     */
    private StringObserver wxDownOrderListener = new DownOrderObserver(this);

    private StringObserver aliDownOrderListener = new AliPayObserver(this);

    public PayWebViewClient(BaseActivity context, WebView webViewPage) {
        mContext = context;
        this.webView = webViewPage;
        dk_user = new UserSettingsStore(this.mContext);
        user = dk_user.getUser();
        // The header value reads like u=<id>,t=<type>,s=<session>,sourceApp=3, with the session
        // taken from AppContext when the client is built.
        additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getUserType() + ",s="
                + AppContext.SessionId + ",sourceApp=3");

        // Recharge and MyGoods are read once here, from the same per-user store that holds
        // DongMoney.
        PreferenceStore userInfo = new PreferenceStore(mContext,"dk_user_info"+user.getUserId());
        Recharge = userInfo.getString("Recharge", "");
        MyGoods = userInfo.getString("MyGoods", "");

        // 初始化定义
        msgApi = WXAPIFactory.createWXAPI(context, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logVerbose("shouldOverrideUrlLoading", url);
        // App routes come first. Returning true tells the WebView not to load the URL itself.
        if (UrlRouter.routeUrl(mContext, url, false)) {
            return true;
        }
        Uri parse = Uri.parse(url);
        // Web links are loaded here rather than by the WebView, so that only pageHost and hosts
        // accepted by isTrustedHost get the Authorization header; other hosts get a plain load.
        if (parse.getScheme().equals("http") || parse.getScheme().equals("https")) {
            if (isPageHost(parse.getHost())) {
                view.loadUrl(url, additionalHttpHeaders);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
        // Only exact matches toggle fullscreen; the boolean goes to refresh with TYPE_FULLSCREEN.
        if (url.length() > 0 && url.equals("fullscreen://yes")) {
            mContext.refresh(TYPE_FULLSCREEN, true);
            return true;
        }
        if (url.length() > 0 && url.equals("fullscreen://no")) {
            mContext.refresh(TYPE_FULLSCREEN, false);
            return true;
        }
        // The host jsfun is matched case-insensitively here. Other hosts go through
        // lowerCaseNames, so their host and query names are matched in lower case.
        if (parse.getScheme().equals("yitu")) {
            if (parse.getHost().toLowerCase().equals("jsfun")) {
                String methodName = parse.getQueryParameter("method");
                // The method must look like a dotted script identifier, and the current page must
                // be on pageHost or a host accepted by isTrustedHost. Otherwise the link is
                // consumed and nothing runs. For example, "App.onLogin" passes but "alert(1)"
                // fails.
                if (methodName == null || !methodName.matches("[A-Za-z_$][A-Za-z0-9_$.]*")
                        || view.getUrl() == null || !isPageHost(Uri.parse(view.getUrl()).getHost())) {
                    return true;
                }
                try {
                    // Calls the named page function with the device and user query string from
                    // getUrl as its only argument.
                    webView.loadUrl("javascript:" + methodName + "('" + getUrl() + "')");
                    AppContext.IsUserInfoChange = true;
                } catch (Throwable e) {
                }
                return true;
            } else {
                // After this, "ExchangeGoods?ID=3" matches "exchangegoods" and its id reads from
                // "id".
                Uri uri = lowerCaseNames(parse);
                if (uri.getHost().equals("loginaction")) {
                    String isBackString = uri.getQueryParameter("returnurl");
                    mContext.refresh(TYPE_LOGIN, isBackString);
                } else if (uri.getHost().equals("exchangegoods")) {
                    // 兑换商品
                    if (!BrokerHelper.checkCertification(mContext))
                        return true;
                    String id = uri.getQueryParameter("id");
                    String amount = uri.getQueryParameter("goldamount");
                    // Both default to 0. A non-numeric value stops parsing at that point and the
                    // dialog still opens; for example, id=7&goldamount=x gives goodsId 7 and
                    // amount 0.
                    int goodsId = 0, goldAmount = 0;
                    try {
                        goodsId = Integer.parseInt(id);
                        goldAmount = Integer.parseInt(amount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    isExchangeDialog(goodsId, goldAmount);
                } else if (uri.getHost().equals("recharge")) {
                    String price = uri.getQueryParameter("price");
                    String name = uri.getQueryParameter("name");
                    ActivityNavigator.startChoosePayMode(mContext, price, name, 14);
                } else if (uri.getHost().equals("copycardinfo")) {
                    String card = uri.getQueryParameter("card");
                    StringUtils.copyToClipboard(mContext, card);
                    try {
                        webView.loadUrl("javascript:GetCard()");
                    } catch (Throwable e) {
                    }
                } else if (uri.getHost().equals("payaction")) {
                    // A missing or non-numeric paytype makes parseInt throw out of this method.
                    int payMode = Integer.parseInt(uri.getQueryParameter("paytype"));
                    returnUrl = uri.getQueryParameter("returnurl");
                    String orderId = uri.getQueryParameter("orderid");
                    // type and returnUrl are stored before the order request, so the later result
                    // handling sees this link's values.
                    type = 1;
                    payAction(payMode, orderId);
                } else if (uri.getHost().equals("pay")){
                    int payMode = Integer.parseInt(uri.getQueryParameter("paytype"));
                    String orderId = uri.getQueryParameter("orderid");
                    String sign = uri.getQueryParameter("sign");
                    returnUrl = uri.getQueryParameter("returnurl");
                    type = 2;
                    pay(payMode, orderId, sign);
                } else if (uri.getHost().equals("vipupdate")){
                    LoginUtil.loadMainExtendInfo(mContext, new VipUpdateCallback(this));
                } else {
                    // Any other host goes to customProtocol, whose result decides whether the
                    // WebView still loads the URL.
                    return customProtocol(uri, mContext);
                }
                return true;
            }
        } else if (parse.getScheme().equals("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, parse);
            mContext.startActivity(intent);
            return true;
        } else {
            // Unknown schemes are left to the WebView.
            return false;
        }
    }

    /**
     * Accepts the fixed domain itself or any subdomain of it. A host that only ends with the
     * domain text, with no dot before it, is rejected.
     */
    private static boolean isTrustedHost(String host) {
        return host != null && (host.equals("broker-portal.example") || host.endsWith(".broker-portal.example"));
    }

    private boolean isPageHost(String host) {
        // The comparison with pageHost ignores case. Before the first page starts, pageHost is
        // null, so only hosts accepted by isTrustedHost match.
        return host != null && (host.equalsIgnoreCase(pageHost) || isTrustedHost(host));
    }

    /** The link with its host and query names in lower case; the query values keep their case. */
    private static Uri lowerCaseNames(Uri uri) {
        // The query is cleared and rebuilt from the unique names. A name given twice therefore
        // keeps only its first value.
        Uri.Builder builder = uri.buildUpon().encodedAuthority(uri.getEncodedAuthority().toLowerCase()).clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            builder.appendQueryParameter(name.toLowerCase(), uri.getQueryParameter(name));
        }
        return builder.build();
    }

    /**
     * True just when neteaseId is non-empty; the context is not read.
     */
    private static boolean isNeteaseIdEffective(Context context, String neteaseId) {
        if (!TextUtils.isEmpty(neteaseId)) {
            return true;
        }
        return false;
    }

    /**
     * Handles the remaining app-scheme hosts and expects the host already in lower case. It
     * returns true when it recognises the host, even for hosts that do nothing, and false
     * otherwise.
     */
    public static boolean customProtocol(Uri uri, BaseActivity mContext) {
        if (uri.getHost().equals("gohousecircle")) {
            // 去房友圈
        } else if (uri.getHost().equals("chataction")) {
            if (!BrokerHelper.requireToken(mContext))
                return true;
            int type = Integer.parseInt(uri.getQueryParameter("utype").trim());
            String token = uri.getQueryParameter("uid");
            String nickname = uri.getQueryParameter("unickname");
            String neteaseId = uri.getQueryParameter("neteaseid");

            // An empty neteaseid falls back to an account that ImSession builds from the uid
            // parameter.
            if (!isNeteaseIdEffective(mContext, neteaseId)) {
                neteaseId = ImSession.getInstance().prefixAccount(token);
            }
            // utype 9 and 12 open customer-service chat with modes 1 and 2, and a non-numeric uid
            // becomes 0. Types 4 and 6 open the public chat, and every other type opens a plain
            // P2P chat.
            if (type == 9) {
                int uid = 0;
                try {
                    uid = Integer.parseInt(token);
                } catch (NumberFormatException nfe) {
                    System.err.println("不能转换为整型");
                }
                ActivityNavigator.startCustomerServiceChat(mContext, neteaseId, uid, 1);
            } else if (type == 12) {
                int uid = 0;
                try {
                    uid = Integer.parseInt(token);
                } catch (NumberFormatException nfe) {
                    System.err.println("不能转换为整型");
                }
                ActivityNavigator.startCustomerServiceChat(mContext, neteaseId, uid, 2);
            }else if (type == 4 || type == 6) {
                ActivityNavigator.startP2PChatPublic(mContext, neteaseId, nickname);
            } else {
                ActivityNavigator.startP2PChat(mContext, neteaseId, nickname);
            }
        } else if (uri.getHost().equals("shareaction")) {
            String sUrl = uri.getQueryParameter("surl");
            String sTitle = uri.getQueryParameter("title");
            String sContent = uri.getQueryParameter("content");
            String imgUrl = uri.getQueryParameter("imgurl");
            // ptype stays 0 when it is missing or not a number; catching Exception also covers the
            // null from a missing parameter.
            int pType = 0;
            try {
                pType = Integer.parseInt(uri.getQueryParameter("ptype").trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivityNavigator.startShareForResult(mContext, new ShareEntity(sTitle, sContent, sUrl, imgUrl, pType, 6), 0);
        } else if (uri.getHost().equals("dongcircledetail") || uri.getHost().equals("dongcircletopic")) {
            // 动圈帖子详情
        } else if (uri.getHost().equals("groupdetail")) {
            int groupId = Integer.parseInt(uri.getQueryParameter("groupid"));
            ActivityNavigator.startGroupDetail(mContext, groupId);
        } else if (uri.getHost().equals("tag")) {
            int dataFromLandLord = Integer.parseInt(uri.getQueryParameter("articletagid").trim());
            int dataType = Integer.parseInt(uri.getQueryParameter("articletagtype").trim());
            String tagName = uri.getQueryParameter("articletagname");
            ActivityNavigator.startTagFilter(mContext, dataFromLandLord, dataType, tagName);
        } else if (uri.getHost().equals("comment")) {
        } else if (uri.getHost().equals("gouserinfo")) {
            int userId = Integer.parseInt(uri.getQueryParameter("userid").trim());
            int userType = Integer.parseInt(uri.getQueryParameter("usertype").trim());
            ActivityNavigator.launchWithHelper(mContext, userId);
        } else if (uri.getHost().equals("wechat")) {
            String copyData = uri.getQueryParameter("copy");
            StringUtils.copyToClipboard(mContext, copyData);
            // The copy parameter goes to the clipboard first, so it is ready when WeChat opens by
            // package name.
            doStartApplicationWithPackageName("com.tencent.mm", mContext);
        } else {
            return false;
        }
        return true;
    }

    private static void doStartApplicationWithPackageName(String packagename, BaseActivity mContext) {
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packagename);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then a toast is shown.
        if (launchIntent != null) {
            mContext.startActivity(launchIntent);
        } else {
            ActivityNavigator.showToast(mContext,"未安装微信，请先下载微信后打开！");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only the first page's host is kept; later navigations do not change pageHost.
        if (pageHost == null && url != null) {
            pageHost = Uri.parse(url).getHost();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.logWarning("onPageFinished", url);
        // After each load, calls showSource and getShareInfo on the page's window.local_obj
        // object, with the first image's src and the value attribute of the getshareinfo element.
        view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('img')[0].src);");
        view.loadUrl("javascript:window.local_obj.getShareInfo(document.getElementById(\"getshareinfo\").attributes[\"value\"].value);");

        // Passes the finished URL to the activity with TYPE_SETTITLE.
        mContext.refresh(TYPE_SETTITLE, url);
    }

    /**
     * Builds a query string of device and user fields. Text values are URL-encoded as UTF-8, while
     * ids, phone, session, type and version are appended as they are. UTF-8 is always supported,
     * so the empty fallback does not occur.
     */
    public String getUrl() {
        String client = "";
        try {
            client = "DeviceId=" + URLEncoder.encode(AppContext.IMEI, "UTF-8") + "&Model=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8") + "&DeviceOS="
                    + URLEncoder.encode(android.os.Build.VERSION.SDK, "UTF-8") + "&Release=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8") + "&VersionName="
                    + AppContext.versionName + "&VersionCode=" + AppContext.versionCode + "&uId=" + user.getUserId() + "&uName=" + URLEncoder.encode(String.valueOf(user.getNickName()), "UTF-8") + "&uPhone="
                    + user.getPhoneNumber() + "&sId=" + AppContext.SessionId + "&uType=" + user.getUserType() + "&AppBuild=" + AppContext.versionCode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * The dialog on screen now. Each dialog method replaces it, and the listeners dismiss it
     * through this field.
     */
    CommonDialog commonDialog;

    /**
     * goodsId is set by BuyGoods and read by BuyGoodsSubscriber, which also subtracts GoldAmount
     * from the cached balance.
     */
    int goodsId, GoldAmount;

    private void isExchangeDialog(final int id, final int amount) {
        // The same amount shown in the prompt becomes the required points that DialogClickHandler
        // checks against the cached balance.
        commonDialog = new CommonDialog(mContext).setContent("确定要花" + amount + "咚币兑换吗？").setShowIcon(true);
        commonDialog.setListener(new DialogClickHandler(this, amount, id));
        commonDialog.show();
    }

    final void BuyGoods(int id) {
        goodsId = id;
        // goodsId is stored before the request so the subscriber can pass it to the page's success
        // script.
        PayApi.buyGoods(id, new BuyGoodsSubscriber(this));
    }

    final void exchangeSuccessDialog() {
        commonDialog = new CommonDialog(mContext).setContent("兑换成功").setSureText("去看看").setCancelText("我知道了").setShowIcon(true);
        commonDialog.setListener(new MyGoodsDialogListener(this));
        commonDialog.show();
    }

    final void dongPointNotEnoughDialog() {
        commonDialog = new CommonDialog(mContext).setContent("哎呦喂，还差一点咚币赶快去赚吧").setSureText("充值").setCancelText("我知道了").setShowIcon(true);
        commonDialog.setListener(new RechargeDialogListener(this));
        commonDialog.show();
    }

    /**
     * Rereads the stored user and overwrites the header, so later loads carry the current user id,
     * type and AppContext.SessionId.
     */
    public void reSetHeader() {
        user = dk_user.getUser();
        additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getUserType() + ",s="
                + AppContext.SessionId + ",sourceApp=3");
    }

    // 订单
    private void payAction(int paymode, String orderId) {
        // Paymode 0 is Alipay and 1 is WeChat; any other value does nothing.
        switch (paymode) {
            case 0:
                AliDownOrder(orderId);
                break;
            case 1:
                // isWXAppInstalled returns true when WeChat is missing, after showing a toast, so
                // in that case no order is requested.
                if (isWXAppInstalled()) {
                    return;
                }
                WxDownOrder(orderId);
                break;
            default:
                break;
        }
    }

    // 是否安卓微信
    private boolean isWXAppInstalled() {
        // Returns true when WeChat is not installed, after showing a toast, and false when it is
        // present.
        if (!msgApi.isWXAppInstalled()) {
            ActivityNavigator.showToast(mContext, "请先安装微信客户端");
            return true;
        } else {
            return false;
        }
    }

    private void WxDownOrder(String finalOrderId) {
        PayApi.vipWxDownOrder(finalOrderId, wxDownOrderListener);
    }

    protected void AliDownOrder(String finalOrderId) {
        PayApi.vipAliDownOrder(finalOrderId, aliDownOrderListener);
    }

    // 支付宝支付
    Handler mHandler = new PayResultHandler(this);

    /**
     * Each call starts a new thread running AlipayTask with the given info string.
     */
    protected void pay(String info) {
        AlipayTask alipayTask = new AlipayTask(this, info);
        Thread payThread = new Thread(alipayTask);
        payThread.start();
    }

    // 微信支付方法
    final void sendWxPayReq(String appId, int partnerid, String prepayid, String wxpackage, String noncestr, int timestamp, String sign) {
        // A new request is built on every call, with the numeric ids and timestamp turned into
        // strings as PayReq expects.
        req = new PayReq();
        req.appId = appId;// 微信开发平台应用id
        req.partnerId = String.valueOf(partnerid);// 商家id
        req.prepayId = prepayid;// 预收款单ID
        req.packageValue = wxpackage;
        req.nonceStr = noncestr;// 随机串
        req.timeStamp = String.valueOf(timestamp);// 时间戳
        req.sign = sign;
        // The app is registered before each send, so the request goes out even if nothing
        // registered it earlier.
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);// 调用微信接口
    }

    public void weixinPayResult() {
        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
        // returnUrl is loaded with the Authorization header only when it is non-empty and its host
        // passes isTrustedHost; pageHost alone is not enough here.
        if(!TextUtils.isEmpty(returnUrl) && isTrustedHost(Uri.parse(returnUrl).getHost())){
            webView.loadUrl(returnUrl, additionalHttpHeaders);
        }
    }

    /**
     * Works like payAction but includes the link's sign, using the PayApi order calls that take a
     * signature.
     */
    private void pay(int paymode, String orderId, String sign){
        switch (paymode){
            case 0:
                AliDownOrder(orderId, sign);
                break;
            case 1:
                if(isWXAppInstalled())
                    return;
                WxDownOrder(orderId, sign);
                break;
            default:
                break;
        }
    }

    private void WxDownOrder(String orderId, String sign) {
        PayApi.wxPayOrder(orderId,sign,wxDownOrderListener);
    }

    private void AliDownOrder(String orderId, String sign) {
        PayApi.aliPayOrder(orderId,sign,aliDownOrderListener);
    }
}
