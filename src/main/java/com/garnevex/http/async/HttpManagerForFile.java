package com.garnevex.http.async;

import android.content.Context;
import android.util.Log;

import b.a.j;
import b.ac;
import b.ad;
import b.ai;
import b.ak;
import b.am;
import b.g;
import b.h;
import b.x;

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
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile HttpManagerForFile instance = null;
    private static final ac CONTENT_TYPE = ac.a("application/x-www-form-urlencoded");
    private ad okHttpClient;
    private Context mContext;

    /**
     * The first check skips the lock once the instance exists. The second check, under the lock,
     * keeps concurrent first calls from creating two instances.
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
     * The constructor is public, so more instances than the shared one can exist. Each builds its
     * own client with three durations of 60 seconds.
     */
    public HttpManagerForFile() {
        okHttpClient = new ad().x().a(60L, TimeUnit.SECONDS).
                c(60L, TimeUnit.SECONDS).b(60L, TimeUnit.SECONDS).a();

    }

    /**
     * Any status other than 200, or a failed c() check, throws HttpException before a string is
     * returned. Read failures are rethrown as BaseException.
     */
    public String syncOpenUrl(Context context, String url, String method, String sendContent, int TaskID, List<HttpHeader> Header) {
        mContext = context;
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);
        }
        am response = requestHttpExecute(url, method, sendContent, TaskID, Header, true, null);
        try {
            return response.g().e();
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Results reach callback, which must not be null; nothing is returned here.
     */
    public void asynOpenUrl(Context context, String url, String method, String sendContent, int TaskID, List<HttpHeader> Header, h callback) {
        mContext = context;
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);
        }
        requestHttpExecute(url, method, sendContent, TaskID, Header, false, callback);
    }

    /**
     * The return value is null whenever isSyc is false; only the synchronous path sets response.
     */
    private am requestHttpExecute(String url, String method, String sendContent, int TaskID, List<HttpHeader> Header, boolean isSyc, h callback) {
        if (url == null || url.equals("")) {
            throw new httpClientException(httpClientException.ClientException.UrlIsNull);}
        // 发送请求
        try {
            ai request = getRequest(url, method, sendContent, TaskID, Header);
            // 调用请求
            g call = okHttpClient.a(request);
            am response = null;
            if (isSyc) {
                response = call.b();
                int code = response.b();
                // Any code other than 200 counts as failure, even other 2xx codes, and c() must
                // also hold.
                if (code != HttpsURLConnection.HTTP_OK || !response.c()) {
                    HttpStatus httpStatus = new HttpStatus(code, response.d());
                    Log.e("httpManager", "httpStatus:" + httpStatus);
                    throw new HttpException(httpStatus);
                }
            } else {
                // A null callback is rejected before the call is handed off.
                if (callback == null) {
                    throw new httpClientException(httpClientException.ClientException.NetWorkException);
                }
                call.a(callback);

            }

            return response;
            // 请求超时
        } catch (ConnectTimeoutException e) {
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
     * Only the exact, case-sensitive strings "POST" and "GET" build a request; any other method
     * yields null.
     */
    private ai getRequest(String url, String method, String sendContent, int TaskID, List<HttpHeader> Header) {
        ai request = null;
        if (method.equals("POST")) {
            // When content is present, a null or empty header list is rejected.
            if (sendContent != null) {
                if (Header == null) {
                    throw new BaseException("\u8bf7\u6c42\u5934\u4e3a\u7a7a");
                }
                if (Header.size() == 0) {
                    throw new BaseException("\u8bf7\u6c42\u5934\u4e3a\u7a7a");
                }
            }
            // 收集请求头
            Map<String, String> headers = new HashMap<String, String>();
            // A repeated key keeps only its last value, because the HashMap holds one value per
            // key.
            for (int i = 0; i < Header.size(); i++) {
                headers.put(Header.get(i).key, Header.get(i).value);
            }
            x headBuilder = x.a(headers);
            // The content is always sent with the URL-encoded form type from CONTENT_TYPE,
            // whatever the headers say.
            ak body = ak.a(CONTENT_TYPE, sendContent);
            request = new ai.a_2().a(url).a(body).a(headBuilder).a(TaskID).a();
        } else if (method.equals("GET")) {
            request = new ai.a_2().a(url).a(TaskID).a();

        }
        return request;
    }

    public void cancel(Object tag) {
        // Nothing happens when the count is zero. Otherwise c() runs on every listed call whose
        // value matches tag, so several matching calls are all affected.
        if (okHttpClient.s().c() > 0) {
            for (g call : okHttpClient.s().b())
                if (j.a(tag, call.a().e())) {
                    call.c();
                }
        }
    }

}
