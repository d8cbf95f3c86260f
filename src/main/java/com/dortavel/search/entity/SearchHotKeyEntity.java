/*
 * Holds the text of one hot search keyword.
 */
package com.dortavel.search.entity;

public class SearchHotKeyEntity {

    public String SearchDesc;
}
