/*
 * Holds the text of one popular search term.
 */
package com.dortavel.search.entity;

public class PopularSearchEntity {

    public String SearchDesc;
}
