/*
 * Generic wrapper whose FriendList field holds the parsed payload of type T.
 */
package com.dortavel.entity;

public class FriendListResponse<T> {
	public T FriendList;
}
