/*
 * Three int status fields share the code scheme above. Each reads 0, which falls outside that
 * scheme, until it is assigned.
 */
package com.dortavel.entity;

/**
 * 1 没有数据 2 已支付置顶 3 按条支付需要去支付
 *
 */
public class SourceCountIsTopEntity {
	
	public int TopStatus;
	
	public int RentTopStatus;
	
	public int KnockTopStatus;

}
