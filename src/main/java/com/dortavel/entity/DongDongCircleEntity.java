/*
 * One circle post as shown in feeds, with the poster, content, images, recommended-source fields
 * and counters. Identity is CircleId alone: equals and hashCode ignore every other field, so two
 * copies of the same post match in sets and lists even when their counts differ. merge refreshes
 * the counters, flags, Link and source fields from another copy, while the poster, text, images
 * and post time stay as they are.
 */
package com.dortavel.entity;

import java.util.List;

/**
 * 该实体类是用于获取关注用户的东圈列表
 *
 */
public class DongDongCircleEntity {
    /**
     * 动态ID
     */
    public int CircleId;
    /**
     * 用户ID
     **/
    public int UserId;
    /**
     * 用户类型0:用户1：自有经纪人2：房天下经纪人
     **/
    public int UserType;
    /**
     * 昵称
     **/
    public String Nickname;
    /**
     * 用户头像
     **/
    public String userPhoto;
    /**
     * 0:：仅文本 1：文本+图片（ImageList>1张图片时即是多图）2：文本+推荐源3为文本+一图+楼盘标签
     **/
    public int ContentType;
    /**
     * 动态文本
     **/
    public String ContentText;
    /**
     * 发布时间
     **/
    public String PostTime;
    /**
     * 多图列表
     **/
    public List<DongCircleImageEntity> ImageList;
    /**
     * 推荐源ID
     **/
    public int SourceId;
    /**
     * 推荐源类型：
     **/
    public int SourceType;
    /**
     * ：推荐源图片
     **/
    public String ProjectPhotoUrl;
    /**
     * 推荐源价格
     **/
    public double Price;
    /**
     * 推荐源名称
     **/
    public String ProjectName;
    /**
     * 推荐源楼盘描述
     **/
    public String ProjectDesc;
    /**
     * 推荐源原链接
     **/
    public String SourceUrl;
    /**
     * 是否为推荐源
     **/
    public boolean IsRecommend;
    public String Location;
    /**
     * 经纪人ID
     **/
    public int BrokerId;
    /**
     * 是否已加入收藏
     */
    public boolean IsCollectSource;
    /**
     * 分享短链接
     **/
    public String Link;
    /**
     * 分享短链接
     **/
    public String ShareUrl;
    /**
     * 点赞数
     */
    public int ZanCount;
    /**
     * 收藏数
     */
    public int CollectCount;
    /**
     * 自己与别人的收藏数
     */
    public int MyCollectCount;
    /**
     * 自己是否收藏
     */
    public boolean IsCollect;
    /**
     * 评论数
     */
    public int CommentCount;
    /**
     * 删除 false 未删除 true 删除
     */
    public boolean IsActive;
    /**
     * 点赞
     */
    public boolean IsZan;
    /**
     * TopIndex, showTime, databaseId and status are not read by equals, hashCode or merge, so
     * merge keeps their local values.
     */
    public int TopIndex;
    public boolean showTime;

    public int databaseId;
    public int status;

    /**
     * Hashes only CircleId, which keeps it consistent with equals. For example, CircleId 5 gives
     * 31*1+5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + CircleId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // base instance, even with the same CircleId.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DongDongCircleEntity other = (DongDongCircleEntity) obj;
        // Only CircleId decides equality once the type matches.
        if (CircleId != other.CircleId) {
            return false;
        }
        return true;
    }

    /**
     * Overwrites the counters, the like and collect flags, Link and all recommended-source fields
     * with the argument's values. It does not copy CircleId, the poster, the text, the images,
     * PostTime, ShareUrl, IsActive, Location or the local fields. A null argument throws
     * NullPointerException.
     */
    public void merge(DongDongCircleEntity circle) {
        this.CollectCount = circle.CollectCount;
        this.MyCollectCount = circle.MyCollectCount;
        this.CommentCount = circle.CommentCount;
        this.ZanCount = circle.ZanCount;
        this.IsZan = circle.IsZan;
        this.IsCollect = circle.IsCollect;
        this.Link = circle.Link;

        this.SourceId = circle.SourceId;
        this.ProjectName = circle.ProjectName;
        this.ProjectPhotoUrl = circle.ProjectPhotoUrl;
        this.IsRecommend = circle.IsRecommend;
        this.ProjectDesc = circle.ProjectDesc;
        this.Price = circle.Price;
        this.SourceUrl = circle.SourceUrl;
        this.BrokerId = circle.BrokerId;
        this.IsCollectSource = circle.IsCollectSource;
        this.SourceType = circle.SourceType;
    }

}
