/*
 * Header row in a SearchInviteUser list, carrying a title set by the one-argument constructor.
 */
package com.dortavel.entity.search;

public class SearchInviteHeader implements SearchInviteUser {
    public String title="";
    public SearchInviteHeader() {

    }

    public SearchInviteHeader(String title) {
        this.title=title;
    }
}
