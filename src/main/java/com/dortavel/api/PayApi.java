/*
 * Wraps the "Pay/..." endpoints for WeChat Pay and Alipay. Each method puts its arguments into a
 * new map and posts it through SubscribeHelper.subscribe, with results delivered only through the
 * StringObserver. Plain orders send an int under Money, VIP orders send an existing order id
 * string under OrderId, and the pay-order calls add a Sign string. Nothing here computes or checks
 * amounts or signatures.
 */
package com.dortavel.api;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;

import java.util.HashMap;
import java.util.Map;

public class PayApi {
    /**
     * 微信下单
     *
     * @param money money
     */
    public static void wxDownOrder(int money, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        // money is an int put as is; this method enforces no unit or range.
        params.put("Money", money);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/WxDownOrder", params).post().build(), observer);
    }

    /**
     * 微信支付完成查询
     *
     * @param outTradeNo outTradeNo
     */
    public static void getWxPayStatus(String outTradeNo, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("OutTradeNo", outTradeNo);
        // Each call makes one status request for outTradeNo, so any repeated checking is up to the
        // caller.
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/GetWxPayIsSuccess", params).post().build(), observer);
    }

    /**
     * 支付宝下单
     *
     * @param amount 金额
     */
    public static void aliDownOrder(int amount, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        // The parameter named amount goes under the same Money key that wxDownOrder uses.
        params.put("Money", amount);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/AliDownOrder", params).post().build(), observer);
    }

    /**
     * 购买商品或服务
     *
     * @param goodsId 商品或服务ID
     */
    public static void buyGoods(int goodsId, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("GoodsId", goodsId);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/BuyGoods", params).post().build(), observer);
    }

    /**
     * VIP微信下单
     *
     * @param outTradeNo 订单号
     */
    public static void vipWxDownOrder(String outTradeNo, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        // The parameter named outTradeNo is sent as OrderId, not as OutTradeNo.
        params.put("OrderId", outTradeNo);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/VIPUserWxDownOrder", params).post().build(), observer);
    }

    /**
     * VIP支付支付宝下单
     *
     * @param outTradeNo 订单号
     */
    public static void vipAliDownOrder(String outTradeNo, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderId", outTradeNo);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/VIPUserAliDownOrder", params).post().build(), observer);
    }

    /**
     * 微信支付订单
     *
     * @param orderId orderId
     * @param sign    sign
     */
    public static void wxPayOrder(String orderId, String sign, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderId", orderId);
        // sign is put untouched; it is neither generated nor verified here.
        params.put("Sign", sign);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/WxPayOrder", params).post().build(), observer);
    }

    /**
     * 支付宝支付订单
     *
     * @param orderId orderId
     * @param sign    sign
     */
    public static void aliPayOrder(String orderId, String sign, StringObserver observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderId", orderId);
        params.put("Sign", sign);
        SubscribeHelper.subscribe(ApiRequest.builder("Pay/AliPayOrder", params).post().build(), observer);
    }
}
