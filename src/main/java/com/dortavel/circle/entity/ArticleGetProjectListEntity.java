/*
 * Holds one project listing entry, with Price and Type kept as strings rather than numbers.
 */
package com.dortavel.circle.entity;

public class ArticleGetProjectListEntity {
    public String ProjectName;
    public int Id;
    public String Address;
    public String Phone;
    public String Price;
    public String ImageUrl;
    public String Type;
    public String LinkUrl;
}
