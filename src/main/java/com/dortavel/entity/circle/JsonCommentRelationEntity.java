/*
 * Holds the side data for a comment: tags, related comments, one hot group and the group total,
 * follow, collection and praise flags, and a share count.
 */
package com.dortavel.entity.circle;

import com.dortavel.entity.group.GroupEntity;

import java.util.List;

public class JsonCommentRelationEntity {
    public int Status;
    public String Message;
    //标签列表
    public List<TagEntity> CommentTagList;
    //关联楼盘
    public List<RelateCommentEntity> RelateCommentList;
    //热门小组
    public GroupEntity HotGroup;
    public int HotGroupCount;//小组总数
    //是否关注
    public boolean IsFollow;
    //是否收藏
    public boolean IsCollection;
    //是否点赞
    public boolean IsPraise;

    public int ShareNumber;
}
