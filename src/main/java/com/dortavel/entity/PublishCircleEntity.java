/*
 * Carries one int, CircleId, which reads as 0 until it is assigned.
 */
package com.dortavel.entity;

/**
 * 发布圈子成功反馈
 *
 */
public class PublishCircleEntity {
	public int CircleId;

}
