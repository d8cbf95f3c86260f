/*
 * Lets the user recharge with either Alipay or WeChat Pay for a price passed in the launching
 * intent. The checked radio button sets PayType, and submit starts the matching flow. For Alipay,
 * the server's order data is turned into a signed order string. That string is paid on a worker
 * thread through PayTask, and the result is posted back to mHandler on the main thread. For
 * WeChat, the server's prepay fields go into a PayReq sent through msgApi; the outcome arrives
 * later as an action_weixin_pay broadcast, which triggers a server status query using the stored
 * OutTradeNo. Either success sets the shared user-info flag and shows the result dialog.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.PayApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.AliDownOrderEntity;
import com.dortavel.entity.DownOrderEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.PayResult;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 选择充值方式
 *
 */
public class ChoosePayModeActivity extends BaseActivity {
    private ImageView imgbtn_back;
    private FontTextView tv_title, tv_good, tv_price;
    CommonDialog commonDialog;
    private Button btn_submit;

    RadioButton rbtn_alipay, rbtn_wx;
    private final static String TAG = "ChoosePayModeActivity";

    private String good;
    /**
     * Stays 0 if the price extra is missing or is not an integer, because the parse failure is
     * only logged.
     */
    private int price;

    /**
     * Message.what tag that ties the result from the Alipay worker thread to the matching handler
     * branch below.
     */
    private static final int SDK_PAY_FLAG = 1;

    IWXAPI msgApi;// made in onCreate: the served WeChat SDK needs the activity's context attached

    /**
     * Registered in onCreate and unregistered in onDestroy, so WeChat result broadcasts reach this
     * activity for its whole lifetime.
     */
    private PayReceiver payReceiver;//微信支付广播

    private static final int PAYTYPE_ALIPAY = 1;
    private static final int PAYTYPE_WXPAY = 2;
    PayReq req;

    /**
     * Stays 0 until a radio button is checked; pressing submit while it is 0 only shows a reminder
     * toast.
     */
    int PayType = 0;

    /**
     * Set from the WeChat order response and read later by GetPayIsSuccess, so the status query
     * refers to the most recently placed WeChat order.
     */
    String OutTradeNo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_mode);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        payReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_weixin_pay");
        registerReceiver(payReceiver, filter);
        InitUI();
        InitData();
    }

    private void InitUI() {
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_good = (FontTextView) findViewById(R.id.tv_good);
        tv_price = (FontTextView) findViewById(R.id.tv_price);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        rbtn_alipay = (RadioButton) findViewById(R.id.rbtn_alipay);
        rbtn_wx = (RadioButton) findViewById(R.id.rbtn_wx);

        imgbtn_back.setOnClickListener(clickListener);
        btn_submit.setOnClickListener(clickListener);

        rbtn_alipay.setOnCheckedChangeListener(changeListener);
        rbtn_wx.setOnCheckedChangeListener(changeListener);
    }

    private void InitData() {
        tv_title.setText(R.string.choose_pay_modes);
        if (null != getIntent().getExtras()) {
            try {
                // For example, a price extra of "50" gives 50. A missing price extra yields null,
                // which parseInt also rejects with NumberFormatException, so price stays 0.
                price = Integer.parseInt(getIntent().getExtras().getString("price"));
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
            good = getIntent().getExtras().getString("good");
            tv_good.setText(good);
            tv_price.setText(String.valueOf(price));
        }
        // Preference file named by the prefix plus the user id, so each user has separate values;
        // Mall falls back to an empty string.
        PreferenceStore ps = new PreferenceStore(this.getApplicationContext(), "dk_user_info" + user.getUserId());
        Mall = ps.getString("Mall", "");
    }

    final void WxDownOrder() {
        createLoadingDialog(this, "正在下单，请稍后...");
        // The amount sent is price times 100, so a price of 50 is sent as 5000. AliDownOrder, by
        // contrast, sends price unchanged.
        PayApi.wxDownOrder(price * 100, new StringObserver() {
            @Override
            public void onNext(String data) {
                // Each callback returns early when LifecycleUtils reports the activity invalid, so
                // no dialog or toast is touched on a gone window.
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<JsonResponse<DownOrderEntity, String>>() {
                }.getType();
                JsonResponse<DownOrderEntity, String> response = gson.fromJson(data, type);
                // StatsCode 200 with Data present starts payment, 200 with null Data does nothing
                // further, and any other code shows the server's message.
                if (response.StatsCode == 200) {
                    if (response.Data != null) {
                        String Appid = response.Data.Appid;
                        int PartnerId = response.Data.PartnerId;
                        String PrepayId = response.Data.PrepayId;
                        String Package = response.Data.Package;
                        String NonceStr = response.Data.NonceStr;
                        int Timestamp = response.Data.Timestamp;
                        String Sign = response.Data.Sign;
                        OutTradeNo = response.Data.OutTradeNo;
                        // OutTradeNo is stored before the request is sent, so the later
                        // broadcast-driven status query can refer to this order.
                        sendWxPayReq(Appid, PartnerId, PrepayId, Package, NonceStr, Timestamp, Sign);
                    }
                } else {
                    ActivityNavigator.showToast(ChoosePayModeActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                parseError();
            }

            @Override
            public void onCancel() {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
            }
        });
    }

    private void GetPayIsSuccess() {
        createLoadingDialog(this, "正在查询支付结果，请稍后...");
        // Payment is confirmed with the server rather than by the broadcast alone; only a 200
        // reply is treated as paid.
        PayApi.getWxPayStatus(OutTradeNo, new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<JsonResponse<String, String>>() {
                }.getType();
                JsonResponse<String, String> response = gson.fromJson(data, type);
                if (response.StatsCode == 200) {
                    // Raises the shared AppContext flag before showing the dialog, the same step
                    // the Alipay success path takes.
                    AppContext.IsUserInfoChange = true;
                    showPayResultDialog();
                } else {
                    ActivityNavigator.showToast(ChoosePayModeActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                parseError();
            }

            @Override
            public void onCancel() {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
            }
        });
    }

    /**
     * Shared by every onError callback here. It reports the network error through NetworkUtil,
     * then dismisses the loading dialog that the request opened.
     */
    final void parseError() {
        NetworkUtil.handleNetworkError(this);
        cancleLoadingDialog();
    }

    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking also fires this listener with isChecked false, and that call is ignored.
            // Checking one button unchecks the other by hand, which keeps PayType matching the
            // single checked button.
            if (isChecked) {
                switch (buttonView.getId()) {
                    case R.id.rbtn_alipay:
                        rbtn_wx.setChecked(false);
                        PayType = PAYTYPE_ALIPAY;
                        break;
                    case R.id.rbtn_wx:
                        rbtn_alipay.setChecked(false);
                        PayType = PAYTYPE_WXPAY;
                        break;

                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.btn_submit:
                    switch (PayType) {
                        case PAYTYPE_ALIPAY:
                            AliDownOrder();
                            break;
                        case PAYTYPE_WXPAY:
                            // Asks the WeChat SDK whether the client app is installed before any
                            // order is placed, so no server order is created when payment cannot
                            // go ahead.
                            if (!msgApi.isWXAppInstalled()) {
                                ActivityNavigator.showToast(ChoosePayModeActivity.this, "请先安装微信客户端");
                            } else {
                                //微信支付下单
                                WxDownOrder();
                            }
                            break;

                        default:
                            ActivityNavigator.showToast(ChoosePayModeActivity.this, "请选择支付方式！");
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void AliDownOrder() {
        createLoadingDialog(this, "正在使用支付宝支付下单，请稍后...");
        PayApi.aliDownOrder(price, new StringObserver() {
            @Override
            public void onNext(String data) {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<JsonResponse<AliDownOrderEntity, String>>() {
                }.getType();
                JsonResponse<AliDownOrderEntity, String> response = gson.fromJson(data, type);
                if (response.StatsCode == 200) {
                    if (response.Data != null) {
                        // The last argument, 0, selects the default notify_url branch in
                        // getOrderInfo.
                        String orderInfo = getOrderInfo(response.Data.OutTradeNo, response.Data.Subject, response.Data.Body, response.Data.TotalFee, 0);
                        String sign = response.Data.Sign;
                        // Appends the signature from the server and then the sign type, so the
                        // string ends with the sign pair followed by sign_type="RSA".
                        orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
                        pay(orderInfo);
                    }
                } else {
                    ActivityNavigator.showToast(ChoosePayModeActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                parseError();
            }

            @Override
            public void onCancel() {
                if (LifecycleUtils.isActivityInvalid(ChoosePayModeActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
            }
        });
    }

    final void sendWxPayReq(String Appid, int PartnerId, String PrepayId, String Package, String NonceStr, int Timestamp, String Sign) {
        // PayReq fields are strings, so the integer partner id and timestamp are converted with
        // String.valueOf. The app is registered again with msgApi right before sendReq.
        req = new PayReq();
        req.appId = Appid;
        req.partnerId = String.valueOf(PartnerId);
        req.prepayId = PrepayId;
        req.packageValue = Package;
        req.nonceStr = NonceStr;
        req.timeStamp = String.valueOf(Timestamp);
        req.sign = Sign;
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can update views and show dialogs.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask; only resultStatus
                    // decides the outcome here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppContext.IsUserInfoChange = true;
                        showPayResultDialog();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ChoosePayModeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ChoosePayModeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. It hands its
     * result string back through mHandler with what set to SDK_PAY_FLAG.
     */
    protected void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayModeActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(payReceiver);
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public static String getOrderInfo(String OutTradeNo, String Subject, String Body, String TotalFee, int isVipOdrder) {

        // Every value is wrapped in double quotes and joined as key="value" pairs separated by &.
        // Body, Subject, OutTradeNo and TotalFee are inserted as given, with no escaping.
        String orderInfo = "_input_charset=" + "\"" + "utf-8" + "\"";

        // body
        orderInfo += "&body=" + "\"" + Body + "\"";

        // 未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"30m\"";

        // isVipOdrder picks the notify_url: 1 and 2 select their own endpoints, and any other
        // value, including the 0 passed by AliDownOrder, falls to the last branch.
        if (isVipOdrder == 1) {
            orderInfo += "&notify_url=" + "\"" + "http://vip-notify.example/AliPayNotify/VIPUserNotify" + "\"";
        } else if (isVipOdrder == 2) {
            orderInfo += "&notify_url=" + "\"" + "http://wap-payment.example/PayAliNotify/WapIndex.html" + "\"";
        } else {
            orderInfo += "&notify_url=" + "\"" + "http://recharge-notify.example/AliPayNotify/Notify" + "\"";
        }

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + OutTradeNo + "\"";

        // 签约合作者身份ID
        orderInfo += "&partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

        // 支付类型
        orderInfo += "&payment_type=\"1\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "seller@merchant.example" + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 商品标题
        orderInfo += "&subject=" + "\"" + Subject + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + TotalFee + "\"";

        return orderInfo;
    }

    /**
     * 支付结果回调提示框
     */
    final void showPayResultDialog() {
        // Sure sets RESULT_OK before finishing. Cancel finishes without calling setResult, so the
        // caller receives the default RESULT_CANCELED.
        commonDialog = new CommonDialog(this).setContent("充值成功").setSureText("去商城看看").setCancelText("我知道了");
        commonDialog.setListener(new CommonDialog.DialogListener() {

            @Override
            public void clickSure() {
                if (commonDialog != null)
                    commonDialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void clickCancel() {
                if (commonDialog != null)
                    commonDialog.dismiss();
                finish();
            }
        });
        commonDialog.show();
    }

    /**
     * Appended by AliDownOrder after the sign pair; it yields sign_type="RSA".
     */
    public static String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * Read in InitData from the per-user preference file, and empty when that key is absent.
     */
    private String Mall = "";

    /**
     * An inner class so it can call GetPayIsSuccess directly. It acts only on the
     * action_weixin_pay action that the filter in onCreate registers.
     */
    class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals("action_weixin_pay"))
                GetPayIsSuccess();
        }

    }
}
