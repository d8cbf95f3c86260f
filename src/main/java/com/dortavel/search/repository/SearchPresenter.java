/*
 * Search contract implementation that only stores the listener passed to its constructor.
 */
package com.dortavel.search.repository;

public class SearchPresenter implements SearchContract {

    private SearchListener listener;

    public SearchPresenter(SearchListener listener) {
        this.listener = listener;
    }
}
