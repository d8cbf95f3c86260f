/*
 * Receives the token reply for TokenInterceptor: onNext parses it with the interceptor's tokenType
 * and, on StatsCode 200, stores the token on the interceptor, clears its retry count and copies
 * the token fields into the "dk_Token" preference store. onError only shows a network error and
 * leaves the interceptor's fields as they were.
 */
package com.dortavel.net;

import com.google.gson.Gson;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.util.PreferenceStore;

class TokenObserver extends StringObserver {
    final TokenInterceptor interceptor;

    TokenObserver(TokenInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onNext(String json) {
        saveToken(json);
    }

    public void saveToken(String json) {
        // The parsed response is stored even when StatsCode is not 200, and token then keeps its
        // earlier value.
        interceptor.response = new Gson().fromJson(json, interceptor.tokenType);
        if (interceptor.response.StatsCode == 200) {
            interceptor.token = interceptor.response.Data;
            interceptor.failCount.set(0);

            // Milliseconds between the device's current date-time and the server's token time,
            // saved as DifferTime.
            long serviceTime = DateUtils.parseDateTime(DateUtils.getCurrentDateTime()).getTime();
            long key_device_time = serviceTime - DateUtils.parseDateTime(interceptor.token.Time).getTime();
            PreferenceStore store = new PreferenceStore(TinkerManager.getApplicationLike().getApplication(), "dk_Token");
            store.putString("TokenName", interceptor.token.TokenName);
            store.putString("TokenValue", interceptor.token.TokenValue);
            store.putString("DifferTime", String.valueOf(key_device_time));
            store.putString("ServiceTime", interceptor.token.Time);
            store.putString("FileUploadUrl", interceptor.token.GroupFileUploadUrl);
            store.putString("LastTimeGetToken", DateUtils.formatChineseDate(System.currentTimeMillis()));
            // With two reports this writes ReportList=2 plus Report_Text0, Report_Url0,
            // Report_Text1 and Report_Url1; a null or empty list writes no report keys.
            if (interceptor.token.ReportList != null && interceptor.token.ReportList.size() > 0) {
                store.putLong("ReportList", (long) interceptor.token.ReportList.size());
                for (int i = 0; i < interceptor.token.ReportList.size(); i++) {
                    store.putString("Report_Text" + i, interceptor.token.ReportList.get(i).Text);
                    store.putString("Report_Url" + i, interceptor.token.ReportList.get(i).Url);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        NetworkUtil.showNetworkError(TinkerManager.getApplicationLike().getApplication());
    }
}
