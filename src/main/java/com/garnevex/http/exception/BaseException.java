/*
 * Unchecked base for the HTTP layer's request errors.
 */
package com.garnevex.http.exception;

/**
 * 请求异常的基类；不受检，HttpManager 各方法不声明它。toString 只返回消息，
 * HttpRequest 据此识别 OkHttp 取消时的 "Canceled"。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		// The cause's message becomes this one's, so toString shows it; it is null when the cause
		// has none.
		super(cause.getMessage(), cause);
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
