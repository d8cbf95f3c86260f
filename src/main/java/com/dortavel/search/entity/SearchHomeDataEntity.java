/*
 * Feeds the search home screen with its search text, popular terms, ad entries and typed ad words.
 */
package com.dortavel.search.entity;

import java.util.List;

public class SearchHomeDataEntity {

    public String SearchText;
    public List<PopularSearchEntity> SearchWordList;
    public List<SearchAdEntity> AdList;
    public List<SearchTypeEntity> AdsWordList;
}
