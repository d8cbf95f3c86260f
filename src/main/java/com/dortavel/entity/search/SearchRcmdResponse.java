/*
 * Page of recommended users: page size and SearchRcmdEntity items.
 */
package com.dortavel.entity.search;

import java.util.ArrayList;

public class SearchRcmdResponse {
    public int PageSize;
    public ArrayList<SearchRcmdEntity> List;
}
