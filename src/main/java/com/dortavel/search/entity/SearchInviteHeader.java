/*
 * A title row in the invite list. The no-argument constructor leaves the title empty rather than
 * null.
 */
package com.dortavel.search.entity;

public class SearchInviteHeader implements SearchInviteUser{

    public String title = "";

    public SearchInviteHeader() {
        super();
    }

    public SearchInviteHeader(String title){
        this.title = title;
    }
}
