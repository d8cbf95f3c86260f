/*
 * Plain holder for a status code, a URL and a message string.
 */
package com.dortavel.entity;

public class JsonUploadDongCircle {
	public int StatusCode;
	public String Url;
	public String Message;
}
