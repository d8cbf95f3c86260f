/*
 * Holds a list of per-article counts, each pairing an article id with its comment and view totals.
 */
package com.dortavel.search.entity;

import java.util.List;

public class ArticleViewCountEntity {
    public static final String TAG = "ArticleViewCountEntity";

    public List<InnerEntity> List;

    public static class InnerEntity {
        public int ArticleId;
        public int Comments;
        public int ViewCount;
    }
}
