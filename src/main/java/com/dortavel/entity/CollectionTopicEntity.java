/*
 * Field-only record of one saved topic, holding title, description, counts and save date.
 */
package com.dortavel.entity;

public class CollectionTopicEntity {
    public String Title;        //收藏话题标题
    public String Desc;         //收藏话题标题下的内容
    public int TopicId;
    public int FavoriteCount;       //话题被收藏数
    public int ViewCount;           //话题被浏览数
    public int CircleCount;         //话题相关的圈子数
    public int MyCollectCount;        //话题被分享数
    public String CollectDate;      //收藏话题时间
}
