/*
 * Wrapper for the hot keyword list, with no paging fields.
 */
package com.dortavel.entity.search;

import java.util.ArrayList;

public class SearchHotKeyResponse {
    public ArrayList<SearchHotKeyEntity> SearchWordList;
}
