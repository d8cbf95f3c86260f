/*
 * One search tag with its id, name and type code.
 */
package com.dortavel.entity.search;

public class SearchTagEntity {
    public int TagId;
    public String TagName;
    public int TagType;
}
