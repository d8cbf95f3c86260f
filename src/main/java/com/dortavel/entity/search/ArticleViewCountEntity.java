/*
 * Holds comment and view counts for a batch of articles, one InnerEntity per ArticleId.
 */
package com.dortavel.entity.search;

import java.util.List;

public class ArticleViewCountEntity {
    public final static String TAG = "ArticleViewCountEntity";
    public List<InnerEntity> List;

    public static class InnerEntity{
        public int Comments;
        public int ViewCount;
        public int ArticleId;
    }
}
