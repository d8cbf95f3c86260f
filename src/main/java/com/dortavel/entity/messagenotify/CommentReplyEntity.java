/*
 * Page of comment and reply notices, holding a page size and ReplyEntity items.
 */
package com.dortavel.entity.messagenotify;

import java.util.List;

public class CommentReplyEntity {
    public int Pagesize;
    public List<ReplyEntity> List;
}
