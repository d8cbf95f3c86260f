/*
 * A plain section title item holding the given text.
 */
package com.dortavel.search.entity;

public class SearchProjectTitleEntity {
    public String title;

    public SearchProjectTitleEntity(String title){
        this.title=title;
    }
}
