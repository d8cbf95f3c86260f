/*
 * One page of followed users, with an overall amount and the page size.
 */
package com.dortavel.search.entity;

import java.util.ArrayList;

public class AttentionListResponse {

    public ArrayList<SearchAttentionEntity> List;
    public int Amount;
    public int PageSize;
}
