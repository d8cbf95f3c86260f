/*
 * Sends form-encoded POST and plain GET requests synchronously through one shared OkHttp client
 * with 60-second timeouts, and returns the reply body as text. openUrl checks the URL, then
 * requestHttpExecute builds, executes and status-checks the request in one pass, turning network
 * faults and non-200 replies into the package's own exceptions. Each request carries the integer
 * hc as its tag so that cancel can stop matching running calls.
 */
package com.garnevex.http.async;

import android.content.Context;

import okhttp3.internal.Util;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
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

class HttpManager2 {
	private Context mContext;
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private volatile static HttpManager2 instance = null;
	/**
	 * A separate client from HttpManager's, so cancel here only sees calls made through this
	 * manager.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient()
			.newBuilder()
			.connectTimeout(60L, TimeUnit.SECONDS)
			.writeTimeout(60L, TimeUnit.SECONDS)
			.readTimeout(60L, TimeUnit.SECONDS)
			.build();

	private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	public HttpManager2() {

	}

	// 获取单例
	public static HttpManager2 getInstance() {
		if (instance == null) {
			synchronized (HttpManager2.class) {
				if (instance == null) {
					instance = new HttpManager2();
				}
			}
		}
		return instance;
	}

	/**
	 * Blocks until the whole reply body is read, and returns it only for status 200.
	 */
	public String openUrl(Context context, String url, String type,
			String body, int hc, List<HttpHeader> headers) {
		mContext = context;

		if (url == null || url.equals(""))
			throw new httpClientException(httpClientException.ClientException.UrlIsNull);

		Response HTTPResponse = requestHttpExecute(url, type, body,
				hc, headers);

		try {
			// string() consumes and closes the body, releasing the connection.
			return HTTPResponse.body().string();
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	private Response requestHttpExecute(String url, String type, String body,
			int hc, List<HttpHeader> headers) {
		if (url == null || url.equals(""))
			throw new httpClientException(httpClientException.ClientException.UrlIsNull);

		Response HTTPResponse = null;
		try {
			// type is compared case-sensitively, so only the exact strings POST and GET build a
			// request.
			if (type.equals("POST")) {

				// A POST with a body needs at least one header; with a null body it may have none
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

				// Duplicate header keys collapse here, with the later value winning: [(A,1),(A,2)]
				// sends A: 2.
				HashMap<String, String> param = new HashMap<>();
				if (headers != null) {
					for (int i = 0; i < headers.size(); i++) {
						param.put(headers.get(i).key, headers.get(i).value);
					}
				}

				Headers formEncodingBuilder = Headers.of(param);

				RequestBody mRequestBody = RequestBody.create(CONTENT_TYPE, body == null ? "" : body);
				Request request = new Request.Builder().url(url).post(mRequestBody).headers(formEncodingBuilder).tag(hc).build();

				Call call = okHttpClient.newCall(request);
				HTTPResponse = call.execute();
			} else if (type.equals("GET")) {
				// The headers argument is not used for GET.
				Request request = new Request.Builder().url(url).tag(hc).build();
				Call call = okHttpClient.newCall(request);
				HTTPResponse = call.execute();
			}

			int responseCode = HTTPResponse.code();
			// Both checks must pass, so a 204 or 201 reply is treated as a failure too.
			if (responseCode != 200 || !HTTPResponse.isSuccessful()) {
				HttpStatus mHttpStatus = new HttpStatus(responseCode,
						HTTPResponse.message());
				// Closing the body frees the connection before the exception takes the response's
				// place.
				HTTPResponse.body().close();
				throw new HttpException(mHttpStatus);
			}
		} catch (ConnectTimeoutException e) {
				// Both timeout types map to the same timeout message.
				throw new BaseException("请求时间超时");
		} catch (SocketTimeoutException e) {
				throw new BaseException("请求时间超时");
		} catch (UnknownServiceException e) {
			throw new httpClientException(httpClientException.ClientException.NetWorkException);
		} catch (UnknownHostException e) {
			throw new httpClientException(httpClientException.ClientException.NetWorkException);
		} catch (IOException e) {
			// Kept last because every exception caught above extends IOException.
			throw new BaseException(e);
		}

		return HTTPResponse;

	}

	/**
	 * Only running calls are searched; execute() runs each call directly without queueing it, and
	 * running calls include these synchronous ones. The tag must be a boxed Integer equal to hc to
	 * match.
	 */
	public void cancel(Object tag) {

		if (okHttpClient.dispatcher().runningCallsCount() > 0) {
			for (Call call : okHttpClient.dispatcher().runningCalls()) {
				if (Util.equal(tag, call.request().tag())) {
					call.cancel();
				}
			}
		}
	}
}
