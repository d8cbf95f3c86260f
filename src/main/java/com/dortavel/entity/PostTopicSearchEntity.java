/*
 * Holds a topic found while posting; it starts unofficial and publishable.
 */
package com.dortavel.entity;

/**
 * 功能描述：发帖 搜索实体
 */
public class PostTopicSearchEntity {
    public int TopicId;
    public String Title;
    public boolean IsOfficial = false;
    public boolean IsCanPublish = true;
}
