/*
 * A label text and an isRed flag that is false unless it is set.
 */
package com.dortavel.entity;

/**
 * 选择dialog实体
 */
public class SelectDialogEntity {

	public String txtName;

	public boolean isRed;

}
