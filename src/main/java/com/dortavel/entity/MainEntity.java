/*
 * Three public fields describe one entry: haveTip defaults to false, icon to 0 and name to null.
 */
package com.dortavel.entity;

/**
 * 控制主界面的入口和是否显示
 */
public class MainEntity {

	public boolean haveTip;
	public int icon;
	public String name;

}
