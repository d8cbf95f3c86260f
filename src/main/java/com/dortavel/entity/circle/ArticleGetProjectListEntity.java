/*
 * Holds one project listing: name, price, type, address, image, phone and link.
 */
package com.dortavel.entity.circle;

public class ArticleGetProjectListEntity {
	
	public int Id;
    public String ProjectName;
    public String Price;
    public String Type;
    public String Address;
    public String ImageUrl;
    public String Phone;
    public String LinkUrl;
    
}
