/*
 * Title row for project results, built with its title text.
 */
package com.dortavel.entity.search;

public class SearchProjectTitleEntity {
    public SearchProjectTitleEntity(String title) {
        this.title = title;
    }
    public String title;
}
