/*
 * Generic wrapper whose blackList field holds the parsed payload of type T.
 */
package com.dortavel.entity;

public class BlackSimpleResponse<T> {
	public T blackList;
}
