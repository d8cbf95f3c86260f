package com.dortavel.entity;

public class Remark {

	/**
	 * 是否可以修改备注(true 是 false 否) 如果false 提示RemarkDesc的内容
	 */
	public boolean IsCanRemark;

	public String RemarkDesc;

	/**
	 * RemarkName stays null until assigned, so check it before display.
	 */
	public String RemarkName;

}
