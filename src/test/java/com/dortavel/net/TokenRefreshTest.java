/*
 * Plants a stale token in the app's token preferences, then sends a verification-code request
 * through SystemApi against the test server. It waits until the observer records a reply. A 200
 * StatsCode, a code kept by the server for the phone, and a token name and DifferTime that changed
 * together show that the refused request was signed again with a fresh token and resent.
 */
package com.dortavel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dortavel.api.SystemApi;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request signed with a token the server no longer knows gets 401; the app fetches a new token and sends it again. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the test server once for the class; the request below goes to it.
        StartRunner.startServer();
    }

    @Test
    public void staleTokenIsReplacedOn401AndTheRequestGoesThrough() {
        Application app = RuntimeEnvironment.getApplication();
        // The preference file and keys the request signing reads; commit rather than apply so the
        // stale values are on disk before the request is built.
        SharedPreferences token = app.getSharedPreferences("dk_Token", Context.MODE_PRIVATE);
        token.edit().putString("TokenName", "expired").putString("TokenValue", "expired")
                .putString("DifferTime", "0").commit();

        // A one-slot array lets the anonymous observer hand its result to the waiting lambda.
        // onError fills it too, so a failed request also ends the wait instead of leaving it null.
        final String[] reply = new String[1];
        SystemApi.sendValidCode("13900000077", 1, new StringObserver() {
            @Override
            public void onNext(String json) {
                reply[0] = json;
            }

            @Override
            public void onError(Throwable e) {
                reply[0] = "error " + e;
            }
        });

        // The wait ends once the supplier yields a value, the JSON reply or the error text.
        String json = StartRunner.await(() -> reply[0]);
        assertEquals(200, new com.google.gson.Gson().fromJson(json, com.dortavel.entity.JsonResponse.class).StatsCode);
        assertNotNull(StartRunner.server.lastValidCode("13900000077"));
        // The default is "expired" as well, so a removed key also fails this check.
        assertNotEquals("expired", token.getString("TokenName", "expired"));
        assertNotEquals("", token.getString("DifferTime", ""));
    }
}
