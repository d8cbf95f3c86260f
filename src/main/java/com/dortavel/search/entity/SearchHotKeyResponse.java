/*
 * Wraps the list of hot search keywords for the search screen.
 */
package com.dortavel.search.entity;

import java.util.ArrayList;

public class SearchHotKeyResponse {

    public ArrayList<SearchHotKeyEntity> SearchWordList;
}
