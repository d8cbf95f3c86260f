// Stand-in for the Alipay SDK PayTask: Alipay can't be reached, so every payment answers unpaid (resultStatus 6002,
// network error).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6002};memo={Alipay service not available};result={}";
    }
}
