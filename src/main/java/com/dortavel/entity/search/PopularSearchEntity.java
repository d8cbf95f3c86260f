/*
 * One popular search word, carried as its SearchDesc text.
 */
package com.dortavel.entity.search;

public class PopularSearchEntity {
    public String SearchDesc;
}
