package com.garnevex.http.exception;

/**
 * http异常
 * 
 */
public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误代码
	 */
	private final int mStatusCode;

	/**
	 * Constructor
	 * 
	 * @param status
	 *            http状态异常
	 */
	public HttpException(HttpStatus status) {
		// The message is the status's Chinese description. The numeric code is kept apart for
		// callers to test.
		super(status.getDescriptionInChinese());
		mStatusCode = status.getCode();
	}

	/**
	 * Returns the HTTP status code
	 * 
	 */
	public int getStatusCode() {
		return mStatusCode;
	}
}
