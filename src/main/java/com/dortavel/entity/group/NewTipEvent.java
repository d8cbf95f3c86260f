/*
 * Event carrying two hide flags, one for activities and one for dynamics.
 */
package com.dortavel.entity.group;

public class NewTipEvent {
	public boolean hideNewActivity = false;
	public boolean hideNewDynamic = false;

	/**
	 * Takes hideNewDynamic first and hideNewActivity second, the reverse of the field order, so
	 * swapped arguments set the wrong flag.
	 */
	public NewTipEvent(boolean hideNewDynamic, boolean hideNewActivity) {
		this.hideNewActivity = hideNewActivity;
		this.hideNewDynamic = hideNewDynamic;
	}
}
