/*
 * Generic reply envelope: status code, message, a typed Data payload and a typed Other payload.
 */
package com.dortavel.entity.groupfile;

public class JsonResponseForUploadFile<T,V> {
	public int Status;
	public String Message;
	public T Data;
	public V Other;

}
