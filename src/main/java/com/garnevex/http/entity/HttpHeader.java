/*
 * Plain key and value pair; getRequest turns each into a POST header.
 */
package com.garnevex.http.entity;

/**
 * 请求头实体类
 */
public class HttpHeader {
	public String key;
	public String value;
}
