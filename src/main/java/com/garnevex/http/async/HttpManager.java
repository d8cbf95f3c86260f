/*
 * Sends form-encoded POST and plain GET requests through one shared OkHttp client with 30-second
 * connect, write and read timeouts, either blocking for the body text or handing the call to an
 * OkHttp callback. Both public entry points check the URL, then call requestHttpExecute, which
 * builds the request with getRequest and then executes or enqueues it. On the blocking path,
 * network faults and non-200 replies become the package's own exceptions. Each request is tagged
 * with the integer hc so that cancel can later find running and queued calls by that tag.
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
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

class HttpManager {
	private Context mContext;
	/**
	 * Marked volatile so that the double-checked locking in getInstance never hands another thread
	 * a half-built instance.
	 */
	private volatile static HttpManager instance = null;
	/**
	 * Calls made through the same manager share this client's dispatcher, which is what cancel
	 * searches.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient()
			.newBuilder()
			.connectTimeout(30L, TimeUnit.SECONDS)
			.writeTimeout(30L, TimeUnit.SECONDS)
			.readTimeout(30L, TimeUnit.SECONDS)
			.build();

	private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	public HttpManager() {

	}

	// 获取单例
	public static HttpManager getInstance() {
		// The unlocked check skips the lock once the instance exists; the second check inside the
		// lock stops two threads that both saw null from creating two managers.
		if (instance == null) {
			synchronized (HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the body text only for a status 200 reply; other statuses and network faults surface
	 * as exceptions from requestHttpExecute.
	 */
	public String syncOpenUrl(Context context, String url, String type,
			String body, int hc, List<HttpHeader> headers) {
		mContext = context;

		if (url == null || url.equals(""))
			throw new httpClientException(httpClientException.ClientException.UrlIsNull);

		Response HTTPResponse = requestHttpExecute(url, type, body,
				hc, headers, true, null);

		try {
			// string() reads the whole body and closes it, so the response cannot be read again
			// afterwards.
			return HTTPResponse.body().string();
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Returns at once and leaves the reply to cb; the status check below runs only on the
	 * synchronous path, so cb sees non-200 replies as well. A null cb is rejected with
	 * NetWorkException.
	 */
	public void asynOpenUrl(Context context, String url, String type,
			String body, int hc, List<HttpHeader> headers, Callback cb) {
		mContext = context;

		if (url == null || url.equals(""))
			throw new httpClientException(httpClientException.ClientException.UrlIsNull);

		requestHttpExecute(url, type,
				body, hc, headers, false, cb);
	}

	/**
	 * Returns the executed response when syncDispatch is true, and null when the call was
	 * enqueued.
	 */
	private Response requestHttpExecute(String url, String type, String body,
			int hc, List<HttpHeader> headers, boolean syncDispatch,
			Callback cb) {
		if (url == null || url.equals(""))
			throw new httpClientException(httpClientException.ClientException.UrlIsNull);

		Response HTTPResponse = null;
		try {
			Request request = getRequest(url, type, body,
					hc, headers);
			Call call = okHttpClient.newCall(request);

			if (syncDispatch) {
				HTTPResponse = call.execute();
				int responseCode = HTTPResponse.code();
				// Exactly 200 is required, so 201 or 204 also fail, as does a false isSuccessful().
				if (responseCode != 200 || !HTTPResponse.isSuccessful()) {
					HttpStatus mHttpStatus = new HttpStatus(responseCode,
							HTTPResponse.message());
					Log.e("httpManager", "httpStatus:" + mHttpStatus);
					// Closing before throwing releases the connection, since the caller never
					// receives this response.
					HTTPResponse.close();
					throw new HttpException(mHttpStatus);
				}
			} else {
				if (cb != null) {
					call.enqueue(cb);
				} else {
					throw new httpClientException(
							httpClientException.ClientException.NetWorkException);
				}
			}

		} catch (ConnectTimeoutException e) {
				// Timeouts of both the Apache type and the java.net type give the same timeout
				// message.
				throw new BaseException("请求时间超时");
		} catch (SocketTimeoutException e) {
				throw new BaseException("请求时间超时");
		} catch (UnknownServiceException e) {
				throw new httpClientException(httpClientException.ClientException.NetWorkException);
		} catch (UnknownHostException e) {
			throw new httpClientException(httpClientException.ClientException.NetWorkException);
		} catch (IOException e) {
			// This catch must come last: the exceptions caught above extend IOException, and if it
			// came first they would be unreachable and fail to compile.
			throw new BaseException(e);
		}

		return HTTPResponse;

	}

	/**
	 * Builds a form-encoded POST or a GET carrying the given headers; type is compared
	 * case-sensitively, and any other value returns null.
	 */
	private Request getRequest(String url, String type,
			String body, int hc, List<HttpHeader> headers) {
		if (type.equals("POST")) {

			// A POST with a body needs at least one header; a POST with a null body may have none
			// and sends an empty body.
			if (body != null) {
				if (headers == null) {
					throw new BaseException("请求头为空");
				} else {
					if (headers.size() == 0) {
						throw new BaseException("请求头为空");
					}
				}
			}

			// Headers pass through a map, so duplicate keys collapse: [(A,1),(A,2)] sends only A:
			// 2.
			HashMap<String, String> param = new HashMap<>();
			if (headers != null) {
				for (int i = 0; i < headers.size(); i++) {
					param.put(headers.get(i).key, headers.get(i).value);
				}
			}

			Headers formEncodingBuilder = Headers.of(param);

			RequestBody mRequestBody = RequestBody.create(CONTENT_TYPE, body == null ? "" : body);
			Request request = new Request.Builder().url(url).post(mRequestBody).headers(formEncodingBuilder).tag(hc).build();

			return request;
		} else if (type.equals("GET")) {
			Request.Builder builder = new Request.Builder().url(url).tag(hc);
			// header() replaces earlier values of the same name, so duplicate keys also collapse
			// for GET, and no headers are required.
			for (int i = 0; headers != null && i < headers.size(); i++) {
				builder.header(headers.get(i).key, headers.get(i).value);
			}
			Request request = builder.build();

			return request;

		}
		return null;
	}
	
	/**
	 * Matches the boxed Integer tag set from hc, so cancel(5) finds calls opened with hc 5, but
	 * cancel(5L) finds none because a Long never equals an Integer.
	 */
	public void cancel(Object tag) {
		// The count check only skips the running scan; queued calls are scanned either way.
		if (okHttpClient.dispatcher().runningCallsCount() > 0) {
			for (Call call : okHttpClient.dispatcher().runningCalls()) {
				if (Util.equal(tag, call.request().tag())) {
					call.cancel();
				}
			}
		}
		for (Call call : okHttpClient.dispatcher().queuedCalls()) {
			if (Util.equal(tag, call.request().tag())) {
				call.cancel();
			}
		}
	}

}
