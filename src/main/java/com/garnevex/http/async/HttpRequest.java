/*
 * Holds the parameters of one request and runs it through HttpManager or HttpManagerForFile,
 * either blocking or asynchronously. Results and errors pass through dealResult, which wraps them
 * in a Message for a main-looper Handler. Cancellations are posted straight to that Handler. The
 * Handler calls the listener on the main thread and passes TaskID as ViaoCode for success and
 * failure.
 */
package com.garnevex.http.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.garnevex.http.entity.HttpHeader;
import com.garnevex.http.exception.BaseException;
import com.garnevex.http.exception.HttpException;
import com.garnevex.http.exception.HttpStatus;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * 请求异步网路操作
 * 
 */
public class HttpRequest {
	private static final int HANDLER_SUCCESS = 0x1;
	private static final int HANDLER_EXCEPTION = 0x2;
	private static final int HANDLER_CANCEL = 0x3;
	private String url;
	private String requestBody;
	private int TaskID;
	private List<HttpHeader> header;
	/**
	 * Every constructor overwrites this value; the first and third store Method as given.
	 */
	private String HttpMethod = "POST";

	private Context context;
	RequestListener listener;

	/**
	 * 请求接口，用于UI处理请求结果。
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            http请求地址
	 * @param TaskID
	 *            任务ID，用于取消任务
	 * @param Method
	 *            请求方式 GET or POST
	 * @param sendContent
	 *            请求内容
	 * @param listener
	 *            结果监听器
	 */
	public HttpRequest(Context context, String url, int TaskID, String Method, String sendContent,
			RequestListener listener) {
		super();
		// Keeps the application context rather than the given one; context and url must be
		// non-null, since both are dereferenced here.
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.requestBody = sendContent;
		this.url = url.trim();
		this.TaskID = TaskID;
		this.HttpMethod = Method;
	}

	/**
	 * 请求接口，用于UI处理请求结果。主要POST使用。
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            http请求地址
	 * @param TaskID
	 *            任务ID，用于取消任务
	 * @param sendContent
	 *            请求内容
	 * @param Header
	 *            请求头，需要自己设置
	 * @param listener
	 *            结果监听器
	 */
	public HttpRequest(Context context, String url, int TaskID, String sendContent, List<HttpHeader> Header,
			RequestListener listener) {
		super();
		this.context = context.getApplicationContext();
		this.listener = listener;
		this.requestBody = sendContent;
		this.url = url.trim();
		this.header = Header;
		this.TaskID = TaskID;
		// Fixed to POST; on the file path, a non-null sendContent then needs a non-empty Header
		// list.
		this.HttpMethod = "POST";
	}

	/**
	 * 请求接口，用于UI处理请求结果：请求方式与请求头都由调用者给出。
	 */
	public HttpRequest(Context context, String url, int TaskID, String Method, String sendContent, List<HttpHeader> Header,
			RequestListener listener) {
		// Delegates for the common fields, then adds the header list the first constructor leaves
		// null.
		this(context, url, TaskID, Method, sendContent, listener);
		this.header = Header;
	}

	/**
	 * 异步请求
	 */
	public void post() {
		try {
			// Only a BaseException thrown while enqueuing is reported here; later outcomes arrive
			// via callback.
			HttpManager.getInstance().asynOpenUrl(context, url, HttpMethod, requestBody, TaskID, header, callback);
		} catch (BaseException e) {
			AsyncTaskResult<String> result = new AsyncTaskResult<String>(e);
			dealResult(result);
		}
	}

	/**
	 * 同步请求
	 */
	public void synchronousPost() {
		AsyncTaskResult<String> result;
		try {
			String viaocode = HttpManager.getInstance().syncOpenUrl(context, url, HttpMethod, requestBody, TaskID,
					header);
			result = new AsyncTaskResult<String>(viaocode);
		} catch (BaseException e) {
			result = new AsyncTaskResult<String>(e);
		}
		dealResult(result);
	}

	/**
	 * 异步文件请求
	 */
	public void postFile() {
		try {
			HttpManagerForFile.getInstance().asynOpenUrl(context, url, HttpMethod, requestBody, TaskID, header, callback);
		} catch (BaseException e) {
			AsyncTaskResult<String> result = new AsyncTaskResult<String>(e);
			dealResult(result);
		}
	}

	/**
	 * 同步文件请求
	 */
	public void synchronousPostFile() {
		AsyncTaskResult<String> result;
		try {
			// call.execute blocks this thread until the response or failure; dealResult still
			// delivers on the main thread.
			String viaocode = HttpManagerForFile.getInstance().syncOpenUrl(context, url, HttpMethod, requestBody, TaskID,
					header);
			result = new AsyncTaskResult<String>(viaocode);
		} catch (BaseException e) {
			result = new AsyncTaskResult<String>(e);
		}
		dealResult(result);
	}

	/**
	 * 处理请求响应
	 * 
	 * @param result
	 *            请求结果
	 */
	final void dealResult(AsyncTaskResult<String> result) {
		BaseException e = result.getError();
		if (e != null) {
			// Cancellation is recognised by the error's string form being exactly Canceled; it is
			// posted without the TaskID.
			if (e.toString().equals("Canceled")) {
				handler.sendEmptyMessage(HANDLER_CANCEL);
			} else {
				// 交给调用者来处理异常
				Message msg = new Message();
				msg.what = HANDLER_EXCEPTION;
				// arg1 carries TaskID, which the Handler hands to the listener as ViaoCode.
				msg.arg1 = TaskID;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = HANDLER_SUCCESS;
			msg.arg1 = TaskID;
			msg.obj = result.getResult();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 取消请求
	 */
	public void AsyncCancel(int TaskID) {
		HttpManager.getInstance().cancel(TaskID);
		HttpManager2.getInstance().cancel(TaskID);
		// onCancel is posted at once, without waiting on either cancel call or on whether any
		// request matched TaskID.
		handler.sendEmptyMessage(HANDLER_CANCEL);
	}

	/**
	 * Bound to the main looper, so listener methods run on the main thread even when dealResult
	 * ran on an OkHttp worker; with a null listener every message is dropped.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (listener != null) {
				switch (msg.what) {
				case HANDLER_SUCCESS:
					// 调用成功
					int ViaoCode = msg.arg1;
					String Content = (String) msg.obj;
					listener.onComplete(Content, ViaoCode);
					break;
				case HANDLER_EXCEPTION:
					final int code = msg.arg1;
					final BaseException e = (BaseException) msg.obj;
					listener.onException(e, code);
					break;
				case HANDLER_CANCEL:
					listener.onCancel();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Shared by post and postFile and run on an OkHttp worker thread; in onResponse every branch
	 * closes the body or reads it fully, which also closes it.
	 */
	private Callback callback = new Callback() {

		@Override
		public void onResponse(Call call, Response response) {
			// When the call is cancelled, cancel is reported instead of any result.
			if (call.isCanceled()) {
				response.body().close();
				handler.sendEmptyMessage(HANDLER_CANCEL);
			} else {
				AsyncTaskResult<String> result;
				int code = response.code();
				// Same success rule as the synchronous path: status 200 and isSuccessful().
				if (code == HttpsURLConnection.HTTP_OK && response.isSuccessful()) {
					try {
						String content = response.body().string();
						result = new AsyncTaskResult<String>(content);
					} catch (IOException e) {
						result = new AsyncTaskResult<String>(new BaseException(e));
					}
				} else {
					// Status and message are taken before the body is closed, so a 404 becomes an
					// HttpException built from code 404.
					HttpStatus httpStatus = new HttpStatus(code, response.message());
					response.body().close();
					result = new AsyncTaskResult<String>(new HttpException(httpStatus));
				}
				dealResult(result);
			}
		}

		@Override
		public void onFailure(Call call, IOException e) {
			// A cancelled call also ends in onFailure; checking isCanceled reports it as a cancel
			// rather than an exception.
			if (call.isCanceled()) {
				handler.sendEmptyMessage(HANDLER_CANCEL);
			} else {
				AsyncTaskResult<String> result = new AsyncTaskResult<String>(new BaseException(e));
				dealResult(result);
			}
		}
	};

	/**
	 * 类AsyncTaskResult
	 * 
	 * 异步任务结果处理器
	 * 
	 * @param <T>
	 *            返回值类型
	 */
	static class AsyncTaskResult<T> {

		/**
		 * Exactly one of result and error is set, by whichever constructor built the object;
		 * dealResult tests error first.
		 */
		private T result;
		private BaseException error;

		/**
		 * Returns the result 返回结果
		 * 
		 */
		public T getResult() {
			return result;
		}

		/**
		 * Returns the error 返回错误
		 * 
		 */
		public BaseException getError() {
			return error;
		}

		/**
		 * Constructor
		 * 
		 * @param result
		 *            结果
		 */
		public AsyncTaskResult(T result) {
			this.result = result;
		}

		/**
		 * Constructor 构造
		 * 
		 * @param error
		 *            异常
		 */
		public AsyncTaskResult(BaseException error) {
			this.error = error;
		}
	}
}
