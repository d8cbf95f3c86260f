/*
 * One tag on a recommended user, with its id and name.
 */
package com.dortavel.entity.search;

public class SearchRcmdTagEntity {
    public int TagId;
    public String TagName;
}
