/*
 * Callback for the query of a chosen search tag, and for sSearchWord.
 */
package com.dortavel.search;

public interface SearchTagListener {
    void onTagSelected(String query);

    void sSearchWord();
}
