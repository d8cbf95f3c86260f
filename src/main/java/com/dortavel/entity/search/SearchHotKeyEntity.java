/*
 * One hot search keyword, held as its SearchDesc text.
 */
package com.dortavel.entity.search;

public class SearchHotKeyEntity {
    public String SearchDesc;
}
