/*
 * One page of recommended users with the page size.
 */
package com.dortavel.search.entity;

import java.util.ArrayList;

public class SearchRcmdResponse {

    public int PageSize;
    public ArrayList<SearchRcmdEntity> List;
}
