/*
 * Pairs a demand id with a demand type; both are ints that default to 0.
 */
package com.dortavel.entity;

/**
 * xmpp接收的抢客问题
 */
public class XmppInstanrobEnttiy {

	public int DemandId;
	public int DemandType;

}
