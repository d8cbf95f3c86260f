/*
 * Holds the status code returned after acting on an application.
 */
package com.dortavel.group.entity;

public class JsonOperateApply {
	public int Status;
}
