/*
 * Holds a project's id, name, keyword and date strings, and orders projects by Keyword.
 */
package com.dortavel.entity;

public class ProjectEntity implements Comparable{
	public String FromDate;
	public String EndDate;
	public String Keyword;
	public String ProjectName;
	public int  ProjectId;
	
	//升序
	public int compareTo(Object o) {
		// The order is case-sensitive, and it throws if o is another class or a Keyword is null.
		ProjectEntity itemp = (ProjectEntity)o;
		return this.Keyword.compareTo(itemp.Keyword);
	}
}
