/*
 * A tag given by id, name and a numeric type.
 */
package com.dortavel.search.entity;

public class SearchTagEntity {

    public int TagId;
    public String TagName;
    public int TagType;
}
