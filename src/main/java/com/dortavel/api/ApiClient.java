/*
 * Sends a numbered server task over com.garnevex.http and tracks the request while it runs. The
 * address is the first configured URL, with the default base swapped for the current one and the
 * task id appended; parameters become a Gson JSON body, sent with an Accept header and a token
 * authorization header. Each request is stored in a shared map under its task id before it is
 * posted, and a wrapping listener removes it there before passing each callback to the caller.
 * cancel takes the request out of that map and aborts it, while the android-async-http overload
 * and the aliases all end in the same request method.
 */
package com.dortavel.api;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.ToastUtils;
import com.dortavel.device.AuthHeaders;
import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.api.retrofit.ServiceFactory;
import com.garnevex.http.async.HttpRequest;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garnevex.http.entity.HttpHeader;
import com.garnevex.http.xml.URLConfigure;
import com.garnevex.http.xml.URLConfigureParserImpl;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests by task id over com.garnevex.http. The address comes from the first item of the URL
 * configuration (assets/url_config.xml): its url with the task id appended, sent with its
 * http_method. Parameters go as JSON, and the answer reaches the listener on the main thread with
 * the task id.
 */
public final class ApiClient {
    /**
     * Asset name, opened through the application context's asset manager.
     */
    private static final String CONFIG_FILE = "url_config.xml";

    /**
     * The first parsed configuration item, or null until a read succeeds; after a failed read it
     * stays null, so the next call tries again.
     */
    private static URLConfigure configure;
    /**
     * Task id to the request last started under it. It is guarded by synchronizing on the map
     * itself, and a new request with the same id replaces the older entry.
     */
    private static final Map<Integer, HttpRequest> running = new HashMap<>();

    /**
     * Synchronized so that two threads asking at once cannot both parse the asset; every later
     * call returns the cached item.
     */
    private static synchronized URLConfigure getConfigure(Context context) {
        if (configure == null) {
            try {
                InputStream is = context.getApplicationContext().getAssets().open(CONFIG_FILE);
                try {
                    List<URLConfigure> items = new URLConfigureParserImpl().parse(is);
                    // Only the first item is used, and an empty list throws here, which becomes
                    // the IllegalStateException below.
                    configure = items.get(0);
                } finally {
                    // Closes the stream whether or not parsing succeeded.
                    is.close();
                }
            } catch (Exception e) {
                // Any read or parse failure reaches the caller as an unchecked exception, and
                // configure stays null.
                throw new IllegalStateException("URL configuration " + CONFIG_FILE + " unreadable", e);
            }
        }
        return configure;
    }

    /**
     * For example, with default base D, a configured url D + "svc/", current base B and task 7,
     * this returns B + "svc/7".
     */
    public static String getUrl(Context context, int taskId) {
        // The configured address stands under the server's base URL, which the setting can replace.
        String url = getConfigure(context).getUrl().trim();
        // The url is trimmed before the prefix test, and a url that does not begin with the
        // default base is used unchanged.
        if (url.startsWith(ServiceFactory.DEFAULT_BASE_URL)) {
            url = ServiceFactory.baseUrl() + url.substring(ServiceFactory.DEFAULT_BASE_URL.length());
        }
        // The id is appended with no separator, so the configured url has to end with its own.
        return url + taskId;
    }

    /**
     * @param isCache kept from the callers' form; answers always come from the network
     */
    public static void request(Context context, int taskId, Object params, RequestListener listener, boolean isCache) {
        // If the configuration cannot be read, this throws before anything is registered.
        String url = getUrl(context, taskId);
        // Null params send an empty body rather than the JSON text null.
        String body = params == null ? "" : new Gson().toJson(params);
        // Only the path of the URL goes into the authorization; the returned pair becomes the
        // header's name and value.
        Pair<String, String> authorization = AuthHeaders.getTokenAuthorization(Uri.parse(url).getPath());
        List<HttpHeader> headers = new ArrayList<>();
        headers.add(header("Accept", "application/json"));
        headers.add(header(authorization.first, authorization.second));
        HttpRequest request;
        final int task = taskId;
        final RequestListener caller = listener;
        // This one-slot array lets the listener built below reach the request that is only
        // constructed after it.
        final HttpRequest[] self = new HttpRequest[1];
        // Each callback removes this request from the map before the caller hears it, so a request
        // the caller starts for the same id inside the callback keeps its entry.
        RequestListener tracked = new RequestListener() {
            @Override
            public void onComplete(String requestResult, int taskCode) {
                release(task, self[0]);
                if (caller != null) {
                    caller.onComplete(requestResult, taskCode);
                }
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                release(task, self[0]);
                if (caller != null) {
                    caller.onException(e, taskCode);
                }
            }

            @Override
            public void onCancel() {
                release(task, self[0]);
                if (caller != null) {
                    caller.onCancel();
                }
            }
        };
        // A null or "POST" method uses the constructor without a method; any other string is
        // passed through.
        String method = getConfigure(context).getHttp_Method();
        if (method == null || "POST".equals(method)) {
            request = new HttpRequest(context, url, taskId, body, headers, tracked);
        } else {
            request = new HttpRequest(context, url, taskId, method, body, headers, tracked);
        }
        // Set before post, so that any callback release runs can identify this request.
        self[0] = request;
        synchronized (running) {
            // Replaces any earlier request under this id; that request's later release leaves this
            // entry alone because release checks identity.
            running.put(taskId, request);
        }
        // Posted only after registration, so cancel can find the request as soon as it is in
        // flight.
        request.post();
    }

    /**
     * The same request for callers written against android-async-http: the answer's bytes reach
     * onSuccess with status 200; a failure reaches onFailure with status 0 and the exception. Like
     * that client, it takes a null context (a page not yet attached): the application's is used.
     */
    public static void request(Context context, int taskId, Object params, final AsyncHttpResponseHandler handler, boolean isCache) {
        // A null context falls back to the application that TinkerManager holds.
        request(context != null ? context : TinkerManager.getApplicationLike().getApplication(), taskId, params, new RequestListener() {
            @Override
            public void onComplete(String requestResult, int taskCode) {
                // The status is always 200 and no headers are passed; a null result arrives as an
                // empty byte array, and any other result as its UTF-8 bytes.
                handler.onSuccess(200, new Header[0], requestResult == null ? new byte[0] : requestResult.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                // Status 0 is what showErrorMsg treats as a network error.
                handler.onFailure(0, new Header[0], new byte[0], e);
            }

            @Override
            public void onCancel() {
                handler.onCancel();
            }
        }, isCache);
    }

    /**
     * Same as request with a RequestListener.
     */
    public static void send(Context context, int taskId, Object params, RequestListener listener, boolean isCache) {
        request(context, taskId, params, listener, isCache);
    }

    /**
     * Same as request with a RequestListener.
     */
    public static void sendRequest(Context context, int taskId, Object params, RequestListener listener, boolean isCache) {
        request(context, taskId, params, listener, isCache);
    }

    /**
     * Cancels the calls of the task; the last listener given for it hears onCancel.
     */
    public static void cancel(int taskId) {
        // The entry is removed under the lock but cancelled outside it, so the release that runs
        // from onCancel finds nothing left; an unknown id does nothing.
        HttpRequest request;
        synchronized (running) {
            request = running.remove(taskId);
        }
        if (request != null) {
            request.AsyncCancel(taskId);
        }
    }

    /**
     * Same as cancel.
     */
    public static void cancelRequest(int taskId) {
        cancel(taskId);
    }

    /**
     * Status 0, as the adapter's onFailure gives, or no network shows the network error; otherwise
     * the code is toasted, so 500 shows 请求失败(500).
     */
    public static void showErrorMsg(Context context, int statusCode, Throwable error) {
        if (statusCode == 0 || !NetworkUtil.isNetworkAvailable(context)) {
            NetworkUtil.showNetworkError(context);
        } else {
            ToastUtils.show(context, "请求失败(" + statusCode + ")");
        }
    }

    /**
     * Removes the entry only while it is still this very request, so a request that finishes late
     * never removes a newer one under the same id.
     */
    private static void release(int taskId, HttpRequest request) {
        synchronized (running) {
            if (request != null && running.get(taskId) == request) {
                running.remove(taskId);
            }
        }
    }

    /**
     * Builds a header by setting its public key and value fields.
     */
    private static HttpHeader header(String key, String value) {
        HttpHeader header = new HttpHeader();
        header.key = key;
        header.value = value;
        return header;
    }
}
