/*
 * Holds one opened-project record (ids, names, keyword, pinyin, area names and price text) in
 * private fields behind plain getters and setters. Records order by Keyword alone, so a list of
 * them can be sorted with Collections.sort.
 */
package com.dortavel.entity;

public class OpenedProjectListEntity implements Comparable{
	/**
	 * [{"ProjectId":565,"Keyword":"\u5929\u7ef4\u4fe1\u8d8a","","ProjectName":"\u5929\u7ef4\u4fe1\u8d8a\u82b1\u56ed","AreaId":122,"PQId":0,"PinYin":"tianweixinyuehuayuan","AreaName":"\u7f57\u6e56\u533a","PqName":"\u4e1c\u95E8\u8857\u9053"}
     */
	private int ProjectId;
	private String Keyword;
	private String ProjectName;
	private int AreaId;
	private int PQId;
	private String PinYin;
	private String AreaName;
	private String PqName;
	private String ReferPriceText;
	
	public int getProjectId() {
		return ProjectId;
	}
	public void setProjectId(int projectId) {
		ProjectId = projectId;
	}
	public String getKeyword() {
		return Keyword;
	}
	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public int getAreaId() {
		return AreaId;
	}
	public void setAreaId(int areaId) {
		AreaId = areaId;
	}
	public int getPQId() {
		return PQId;
	}
	public void setPQId(int pQId) {
		PQId = pQId;
	}
	public String getPinYin() {
		return PinYin;
	}
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getPqName() {
		return PqName;
	}
	public void setPqName(String pqName) {
		PqName = pqName;
	}
	public String getReferPriceText() {
		return ReferPriceText;
	}
	public void setReferPriceText(String referPriceText) {
		ReferPriceText = referPriceText;
	}
	/*排序，升序*/
	public int compareTo(Object o) {
		// The cast means comparing against any other class throws ClassCastException, and a null
		// Keyword on either side throws NullPointerException. String.compareTo is case-sensitive
		// and compares code units, so "Ab" sorts before "ab" because 'A' (65) is below 'a' (97).
		// Two records with the same Keyword compare as 0 whatever their other fields, so a TreeSet
		// keeps only one of them.
		OpenedProjectListEntity openedProjectListEntity = (OpenedProjectListEntity)o;
		return this.Keyword.compareTo(openedProjectListEntity.getKeyword());
	}
	
}
