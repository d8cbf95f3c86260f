/*
 * Holds a result code and message plus a comment id and a reply id.
 */
package com.dortavel.circle.entity;

public class JsonCommentResult {
    public int ResultCode;
    public String ResultMessage;
    public int CommentId;
    public int ReplyId;
}
