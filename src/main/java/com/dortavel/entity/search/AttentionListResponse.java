/*
 * Page of followed users: page size, total Amount and SearchAttentionEntity items.
 */
package com.dortavel.entity.search;

import java.util.ArrayList;

public class AttentionListResponse {
    public int PageSize;
    public int Amount;
    public ArrayList<SearchAttentionEntity> List;
}
