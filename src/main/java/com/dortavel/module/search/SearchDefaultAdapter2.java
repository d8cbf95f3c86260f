/*
 * Search list adapter that passes null to its parent's constructor.
 */
package com.dortavel.module.search;

public class SearchDefaultAdapter2 extends SearchListAdapter {
    protected SearchDefaultAdapter2() {
        super(null);
    }
}
