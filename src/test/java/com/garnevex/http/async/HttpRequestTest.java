/*
 * Feeds three results straight into HttpRequest.dealResult and records what reaches the listener.
 * An IOException with the message Canceled, as OkHttp uses for a cancelled call, must reach
 * onCancel. A 404 must reach onException with its hint text, and a body must reach onComplete,
 * each with task id 7.
 */
package com.garnevex.http.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnevex.http.exception.BaseException;
import com.garnevex.http.exception.HttpException;
import com.garnevex.http.exception.HttpStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Holds the listener calls in the order they arrive. onException and onComplete entries carry
     * the task id after the callback's name.
     */
    private final List<String> heard = new ArrayList<>();

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onComplete(String requestResult, int taskId) {
            heard.add("complete " + taskId + " " + requestResult);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            heard.add("exception " + taskId + " " + e.getMessage());
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    private HttpRequest request() {
        return new HttpRequest(RuntimeEnvironment.getApplication(), " http://localhost/api/Task/7 ", 7,
                "GET", "", listener);
    }

    @Test
    public void okHttpCancellationReachesOnCancelOtherErrorsOnException() {
        HttpRequest request = request();
        request.dealResult(new HttpRequest.AsyncTaskResult<String>(new BaseException(new IOException("Canceled"))));
        request.dealResult(new HttpRequest.AsyncTaskResult<String>(new HttpException(new HttpStatus(404, "Not Found"))));
        request.dealResult(new HttpRequest.AsyncTaskResult<String>("{\"StatsCode\":200}"));
        // Runs any listener calls posted to the main looper before the checks read heard.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cancel", heard.get(0));
        // The 404 arrives as the message 请求地址不存在, not as the status text Not Found.
        assertEquals("exception 7 请求地址不存在", heard.get(1));
        assertEquals("complete 7 {\"StatsCode\":200}", heard.get(2));
    }
}
