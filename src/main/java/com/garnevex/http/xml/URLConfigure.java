/*
 * Holds the request settings for one URL entry: address, socket and connection timeouts, host
 * header values, HTTP method, user agent and a connection limit. Each field is filled by its
 * setter, for example by the XML parser for one item element, and read back through the matching
 * getter. Nothing is checked, so unset ints stay 0 and unset strings stay null.
 */
package com.garnevex.http.xml;

public class URLConfigure {
	private String url;// 请求地址

	private int socket_TimeOut;// Socket超时
	
	private int Connetion_TimeOut;// 连接超时

	private String head_host;// url头

	private String Http_Method;// 请求方法

	private String User_Agent;// 浏览器

	/**
	 * Read from the max_total_connetion element, and stays 0 when that element is absent.
	 */
	private int Max_Total_Connetion;// 最大链接数

	private String SOAPAction_host;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSocket_TimeOut() {
		return socket_TimeOut;
	}

	public void setSocket_TimeOut(int socket_TimeOut) {
		this.socket_TimeOut = socket_TimeOut;
	}

	public int getConnetion_TimeOut() {
		return Connetion_TimeOut;
	}

	public void setConnetion_TimeOut(int connetion_TimeOut) {
		Connetion_TimeOut = connetion_TimeOut;
	}
	
	public String getHead_host() {
		return head_host;
	}

	public void setHead_host(String head_host) {
		this.head_host = head_host;
	}

	public String getHttp_Method() {
		return Http_Method;
	}

	public void setHttp_Method(String http_Method) {
		Http_Method = http_Method;
	}

	public String getUser_Agent() {
		return User_Agent;
	}

	public void setUser_Agent(String user_Agent) {
		User_Agent = user_Agent;
	}

	public int getMax_Total_Connetion() {
		return Max_Total_Connetion;
	}

	public void setMax_Total_Connetion(int max_Total_Connetion) {
		Max_Total_Connetion = max_Total_Connetion;
	}

	public String getSOAPAction_host() {
		return SOAPAction_host;
	}

	public void setSOAPAction_host(String sOAPAction_host) {
		SOAPAction_host = sOAPAction_host;
	}

}
