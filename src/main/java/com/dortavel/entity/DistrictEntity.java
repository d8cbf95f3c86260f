/*
 * Area id and name pair behind getters and setters, with no validation; the name stays null until
 * set.
 */
package com.dortavel.entity;

public class DistrictEntity {
	private int AreaID;
	private String AreaName;
	
	public int getAreaID() {
		return AreaID;
	}

	public void setAreaID(int areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

}
