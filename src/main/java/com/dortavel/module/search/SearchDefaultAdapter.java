/*
 * Search list adapter built with a null context and the inherited binders.
 */
package com.dortavel.module.search;

public class SearchDefaultAdapter extends SearchListAdapter {

    protected SearchDefaultAdapter() {
        super(null);
    }
}
