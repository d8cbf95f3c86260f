/*
 * Holds a response status code with its reason phrase and maps common codes to Chinese text.
 */
package com.garnevex.http.exception;

/**
 * HTTP 状态码与服务器给出的原因短语
 */
public class HttpStatus {

	private final int code;
	private final String message;

	public HttpStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * 常见状态码的中文说明，其余为 "请求失败(状态码)"
	 */
	public String getDescriptionInChinese() {
		switch (code) {
		case 400:
			return "请求错误";
		case 401:
			return "未授权";
		case 403:
			return "禁止访问";
		case 404:
			return "请求地址不存在";
		case 408:
			return "请求超时";
		case 500:
			return "服务器内部错误";
		case 502:
			return "网关错误";
		case 503:
			return "服务不可用";
		case 504:
			return "网关超时";
		default:
			// Codes without a case, for example 418, give 请求失败(418).
			return "请求失败(" + code + ")";
		}
	}

	@Override
	public String toString() {
		// Code 404 with message "Not Found" gives "404 Not Found".
		return code + " " + message;
	}
}
