/*
 * A tag attached to a recommended user, given by id and name.
 */
package com.dortavel.search.entity;

public class SearchRcmdTagEntity {

    public int TagId;
    public String TagName;
}
