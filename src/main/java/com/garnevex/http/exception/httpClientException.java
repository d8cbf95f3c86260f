/*
 * Client-side request failure whose message is the Chinese description of one of two enum cases.
 */
package com.garnevex.http.exception;

/**
 * 客户端一侧的请求异常：地址为空或网络不可用
 */
public class httpClientException extends BaseException {

	private static final long serialVersionUID = 1L;

	public enum ClientException {
		UrlIsNull("请求地址为空"),
		NetWorkException("网络连接失败，请检查网络");

		private final String description;

		ClientException(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * Lets callers tell the case apart without comparing message text.
	 */
	private final ClientException clientException;

	public httpClientException(ClientException clientException) {
		// Passing the description up makes it the message that BaseException.toString returns.
		super(clientException.getDescription());
		this.clientException = clientException;
	}

	public ClientException getClientException() {
		return clientException;
	}
}
