/*
 * Drives the personal center, the coin mall's web view and the payment choice screen against the
 * test server started once for the class. Each test fetches a token and signs a broker in first.
 * Robolectric does not start activities on its own, so each intent is taken with
 * getNextStartedActivity and its activity is built by hand. Mall links are handed straight to the
 * page's WebViewClient. Outcomes are read from the requests the server stored, the toasts shown,
 * and the web view's last URL and headers.
 */
package com.dortavel.personalcenter;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortavel.dongdongbroker.ChoosePayModeActivity;
import com.dortavel.dongdongbroker.DongCoinMallActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP row and the VIP tip's 开通 open the VIP links; a recharge link of the coin mall opens the payment choice;
 * with no way chosen nothing is ordered; Alipay gets an order the server signed, and the payment stays unpaid: the
 * broker is not made VIP. The payment choice reads 支付宝, 微信支付 and 确认支付. The mall's own links keep the broker's
 * sign-in; a link out to another site opens without it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayOrderJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void rechargeOrdersFromAlipayAndStaysUnpaid() {
        // A token comes first; signing in is a request that needs one.
        StartRunner.fetchToken();
        // Marks this phone as passed on the server before sign-in, and the wait below holds until
        // the broker info kept in the app reports IsValid 2 before the center opens.
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", "13800007001"));
        int userId = StartRunner.signIn("13800007001", "蒋经纪").getUserId();
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(RuntimeEnvironment.getApplication()).getIsValid() == 2 ? true : null);
        android.app.Activity home = Robolectric.setupActivity(com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity.class);
        // Lets pending requests finish so the center's rows reflect the broker's standing before
        // they are read.
        StartRunner.settle();
        // not VIP: the VIP row (VIP中心) and the VIP tip's 开通VIP open the back office's VIP links
        StartRunner.awaitShown(home.findViewById(R.id.llyt_vip_center), "VIP中心");
        StartRunner.tapShown(home.findViewById(R.id.llyt_vip_center));
        // The VIP row starts a web activity with the link in its "url" extra.
        assertEquals("https://vip.dongdong.example/detail", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // For a broker without VIP, tapping this row brings up the VIP tip dialog instead of
        // opening a screen; its join button is awaited before the click.
        StartRunner.tapShown(home.findViewById(R.id.llyt_lookhouse));
        StartRunner.awaitShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_join), "开通VIP");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_join).performClick();
        assertEquals("https://vip.dongdong.example/open", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Starts the mall; its intent is taken on the next line and built into a live activity.
        ActivityNavigator.startDongCoinMall(home, "https://mall.dongdong.example/");
        DongCoinMallActivity mall = Robolectric.buildActivity(DongCoinMallActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = mall.findViewById(R.id.wv_browser);
        // Feeds a recharge link with the app's own scheme to the client as if the page had
        // followed it; the client answers by starting the payment choice with the price and name.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yitu://recharge?price=30&name=咚币充值");
        Intent choose = shadowOf(mall).getNextStartedActivity();
        ChoosePayModeActivity pay = Robolectric.buildActivity(ChoosePayModeActivity.class, choose).setup().get();
        // awaitShown returns the screen's text, so both pay ways can be checked in the same text.
        String shown = StartRunner.awaitShown(pay.getWindow().getDecorView(), "确认支付");
        assertTrue(shown, shown.contains("支付宝") && shown.contains("微信支付"));

        // Submitting with no radio button chosen only shows a toast, and no order request reaches
        // the server.
        pay.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        assertTrue(StartRunner.server.stored("Pay", "AliDownOrder").isEmpty());

        pay.findViewById(R.id.rbtn_alipay).performClick();
        pay.findViewById(R.id.btn_submit).performClick();
        // The failure toast marks the end of the Alipay attempt, after the server has been asked
        // to sign the order.
        StartRunner.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        Map<String, Object> order = StartRunner.server.stored("Pay", "AliDownOrder").get(0);
        // The fee is the price from the link, stored as the string 30, and the order names the
        // signed-in user with a non-empty signature.
        assertEquals("30", order.get("TotalFee"));
        assertEquals(userId, order.get("UserId"));
        assertFalse(String.valueOf(order.get("Sign")).isEmpty());
        // No paid record carries this user, so the broker was not made VIP; both sides are turned
        // into strings so the type the id was stored in does not matter.
        for (Map<String, Object> paid : StartRunner.server.stored("Pay", "Paid")) {
            assertFalse(String.valueOf(userId).equals(String.valueOf(paid.get("UserId"))));
        }
    }

    @Test
    public void aPayLinkOrdersWithItsOrderIdAndSignAsGiven() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800007003", "许经纪");
        android.app.Activity home = Robolectric.setupActivity(PersonalCenterActivity.class);
        ActivityNavigator.startDongCoinMall(home, "https://mall.dongdong.example/");
        DongCoinMallActivity mall = Robolectric.buildActivity(DongCoinMallActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = mall.findViewById(R.id.wv_browser);
        // A pay link with payType 0 skips the choice screen and sends its orderId and sign to the
        // server untouched.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yitu://pay?payType=0&orderId=VIP20240501Ab&sign=9fA3cE07");
        // Yields the first stored AliPayOrder request once there is one.
        Map<String, Object> order = StartRunner.await(() -> StartRunner.server.stored("Pay", "AliPayOrder").isEmpty()
                ? null : StartRunner.server.stored("Pay", "AliPayOrder").get(0));
        assertEquals("VIP20240501Ab", order.get("OrderId"));
        assertEquals("9fA3cE07", order.get("Sign"));
    }

    @Test
    public void mallLinkToAnotherSiteOpensWithoutTheSignIn() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800007002", "韩经纪");
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        // The head opens the profile; its sign-in reward text is awaited before tapping the double
        // button, which starts the mall.
        center.findViewById(R.id.fiv_head).performClick();
        PersonalInfoActivityV2 profile = Robolectric.buildActivity(PersonalInfoActivityV2.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        StartRunner.awaitShown(profile.getWindow().getDecorView(), "签到咚币+5");
        profile.findViewById(R.id.btn_double).performClick();
        Intent opened = StartRunner.await(() -> shadowOf(profile).getNextStartedActivity());
        DongCoinMallActivity mall = Robolectric.buildActivity(DongCoinMallActivity.class, opened).setup().get();
        WebView page = mall.findViewById(R.id.wv_browser);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Called by hand with the page's first loaded address so the client sees the mall page
        // start before any link is followed.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);   // the mall's page starts
        client.shouldOverrideUrlLoading(page, "https://mall.dongdong.example/goods/7");
        assertEquals("https://mall.dongdong.example/goods/7", shadowOf(page).getLastLoadedUrl());
        // A link on the mall's own site loads with an Authorization header, keeping the broker's
        // sign-in.
        assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("Authorization"));
        client.shouldOverrideUrlLoading(page, "https://www.example.cn/ad/spring");
        assertEquals("https://www.example.cn/ad/spring", shadowOf(page).getLastLoadedUrl());
        // A link to another site loads with no extra headers at all.
        assertNull(shadowOf(page).getLastAdditionalHttpHeaders());
    }
}
