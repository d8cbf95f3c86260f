/*
 * Data for the search start page: default text, popular words, ad words and ads.
 */
package com.dortavel.entity.search;

import java.util.List;

public class SearchHomeDataEntity {
    public String SearchText;
    public List<PopularSearchEntity> SearchWordList;
    public List<SearchTypeEntity> AdsWordList;
    public List<SearchAdEntity> AdList;
}
