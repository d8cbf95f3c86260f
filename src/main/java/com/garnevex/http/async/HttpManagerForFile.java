/*
 * Sends form-encoded POST and plain GET requests through one OkHttpClient held by a lazily created
 * singleton. syncOpenUrl and asynOpenUrl check the URL, store the context and hand off to
 * requestHttpExecute. requestHttpExecute builds the request with getRequest, then either blocks
 * and checks the status or enqueues the call with the caller's Callback and returns null. Each
 * request is tagged with its TaskID, which cancel later matches against the client's running and
 * queued calls.
 */
package com.garnevex.http.async;

import android.content.Context;
import android.util.Log;

import okhttp3.internal.Util;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

import com.garnevex.http.entity.HttpHeader;
import com.garnevex.http.exception.BaseException;
import com.garnevex.http.exception.HttpException;
import com.garnevex.http.exception.HttpStatus;
import com.garnevex.http.exception.httpClientException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 文件请求使用的http通信类
 */
class HttpManagerForFile {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpManagerForFile instance = null;
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Shared by every call made through this instance; cancel searches only this client's
     * dispatcher.
     */
    private OkHttpClient okHttpClient;
    private Context mContext;

    /**
     * The lock is taken only while instance is still null; after the first creation every call
     * returns the same object without locking.
     */
    public static HttpManagerForFile getInstance() {
        if (instance == null) {
            synchronized (HttpManagerForFile.class) {
                if (instance == null) {
                    instance = new HttpManagerForFile();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so a direct new creates a second client with its own dispatcher, separate from the
     * one getInstance returns.
     */
    public HttpManagerForFile() {
        okHttpClient = new OkHttpClient()
			.newBuilder()
			.connectTimeout(60L, TimeUnit.SECONDS)
			.writeTimeout(60L, TimeUnit.SECONDS)
			.readTimeout(60L, TimeUnit.SECONDS)
			.build();

    }

    /**
     * Any status other than 200, or a failed isSuccessful() check, throws HttpException before a string is
     * returned. Read failures are rethrown as BaseException.
     */
    public String syncOpenUrl(Context context, String url, String method, String sendContent, int TaskID, List<HttpHeader> Header) {
        mContext = context;
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);
        }
        // Runs in blocking mode, so this returns only with a 200 response or throws; string() then
        // reads the whole body into memory and closes it.
        Response response = requestHttpExecute(url, method, sendContent, TaskID, Header, true, null);
        try {
            return response.body().string();
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Returns as soon as the call is enqueued; the outcome reaches callback on an OkHttp worker
     * thread.
     */
    public void asynOpenUrl(Context context, String url, String method, String sendContent, int TaskID, List<HttpHeader> Header, Callback callback) {
        mContext = context;
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);
        }
        requestHttpExecute(url, method, sendContent, TaskID, Header, false, callback);
    }

    /**
     * isSyc picks the mode: true executes on the calling thread and returns the checked Response,
     * false enqueues with callback and returns null.
     */
    private Response requestHttpExecute(String url, String method, String sendContent, int TaskID, List<HttpHeader> Header, boolean isSyc, Callback callback) {
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);}
        // 发送请求
        try {
            Request request = getRequest(url, method, sendContent, TaskID, Header);
            // 调用请求
            Call call = okHttpClient.newCall(request);
            Response response = null;
            if (isSyc) {
                response = call.execute();
                int code = response.code();
                // Any code other than 200 counts as failure, even other 2xx codes, and isSuccessful() must
                // also hold.
                if (code != HttpsURLConnection.HTTP_OK || !response.isSuccessful()) {
                    HttpStatus httpStatus = new HttpStatus(code, response.message());
                    Log.e("httpManager", "httpStatus:" + httpStatus);
                    // Closed here because the caller never receives this response, which frees its
                    // connection.
                    response.close();
                    throw new HttpException(httpStatus);
                }
            } else {
                if (callback == null) {
                    throw new httpClientException(httpClientException.ClientException.NetWorkException);
                }
                call.enqueue(callback);

            }

            return response;
            // 请求超时
        } catch (ConnectTimeoutException e) {
            // The specific IOException subclasses must be caught before the general one; both
            // timeout kinds give the same fixed message.
            throw new BaseException("\u8bf7\u6c42\u65f6\u95f4\u8d85\u65f6");
        } catch (SocketTimeoutException e) {
            throw new BaseException("\u8bf7\u6c42\u65f6\u95f4\u8d85\u65f6");
        } catch (UnknownServiceException e) {
            throw new httpClientException(httpClientException.ClientException.NetWorkException);
        } catch (UnknownHostException e) {
            throw new httpClientException(httpClientException.ClientException.NetWorkException);
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * method must be non-null and is compared case-sensitively; only POST and GET build a request,
     * and any other value returns null.
     */
    private Request getRequest(String url, String method, String sendContent, int TaskID, List<HttpHeader> Header) {
        Request request = null;
        if (method.equals("POST")) {
            if (sendContent != null) {
                // A POST with content needs at least one header, so a null or empty list throws; a
                // POST with null content may have none.
                if (Header == null) {
                    throw new BaseException("\u8bf7\u6c42\u5934\u4e3a\u7a7a");
                }
                if (Header.size() == 0) {
                    throw new BaseException("\u8bf7\u6c42\u5934\u4e3a\u7a7a");
                }
            }
            // 收集请求头
            Map<String, String> headers = new HashMap<String, String>();
            // Collected into a map, so a repeated key keeps its last value: keys a, a with values
            // 1, 2 send a: 2.
            for (int i = 0; Header != null && i < Header.size(); i++) {
                headers.put(Header.get(i).key, Header.get(i).value);
            }
            Headers headBuilder = Headers.of(headers);
            RequestBody body = RequestBody.create(CONTENT_TYPE, sendContent == null ? "" : sendContent);
            request = new Request.Builder().url(url).post(body).headers(headBuilder).tag(TaskID).build();
        } else if (method.equals("GET")) {
            request = new Request.Builder().url(url).tag(TaskID).build();

        }
        return request;
    }

    /**
     * Requests are tagged with the autoboxed int TaskID, so tag must be an Integer of the same
     * value to match; Util.equal compares with equals and accepts null.
     */
    public void cancel(Object tag) {
        // Nothing happens when both counts are zero. Otherwise cancel() runs on every listed call whose
        // value matches tag, so several matching calls are all affected.
        if (okHttpClient.dispatcher().runningCallsCount() > 0 || okHttpClient.dispatcher().queuedCallsCount() > 0) {
            for (Call call : okHttpClient.dispatcher().runningCalls())
                if (Util.equal(tag, call.request().tag())) {
                    call.cancel();
                }
            for (Call call : okHttpClient.dispatcher().queuedCalls())
                if (Util.equal(tag, call.request().tag())) {
                    call.cancel();
                }
        }
    }

}
