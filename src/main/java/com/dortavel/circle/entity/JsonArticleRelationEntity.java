/*
 * Holds praise, collection and follow flags, related comments, tags, a hot group and counts, with
 * status and message; it has the same fields as JsonCommentRelationEntity.
 */
package com.dortavel.circle.entity;

import com.dortavel.group.entity.GroupEntity;

import java.util.List;

public class JsonArticleRelationEntity {
    public boolean IsPraise;
    public boolean IsCollection;
    public boolean IsFollow;
    public List<RelateCommentEntity> RelateCommentList;
    public List<TagEntity> CommentTagList;
    public GroupEntity HotGroup;
    public int Status;
    public String Message;
    public int HotGroupCount;
    public int ShareNumber;
}
