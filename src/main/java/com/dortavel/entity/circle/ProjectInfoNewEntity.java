package com.dortavel.entity.circle;

import java.util.ArrayList;

public class ProjectInfoNewEntity {
    /**
     * CommunityType values 0 to 4; RecommendCommunityEntity and AttentionCommunityEntity use the
     * same codes.
     */
    public static final int NORMAL_COMMUNITY = 0;
    public static final int OWNER_COMMUNITY = 1;
    public static final int TAO_CHANGE_COMMUNITY = 2;
    public static final int HOUSE_RENT_COMMUNITY = 3;
    public static final int HOUSE_SELL_COMMUNITY = 4;
    public int CommunityId;//社区id
    public String CommunityName;//社区名称
    public String ImageUrl;//社区图片
    public int CommunityType;//社区类型0 普通（显示发布按钮）  1 业主贴（不显示发布按钮） 2 淘招租列表  3 出租房源列表  4 出售房源列表
    public int TopicCount;//话题数
    public int AttentionCount;//关注数
    public int YesterdayTopicCount;//昨日话题数
    public String Description;// 简介
    public String Manager;//管理员描述
    public ArrayList<RelationProjectListEntity> RelationCommunityList;//关联知道

    public boolean IsCollected;//是否关注
    public boolean IsCanCollection;//能否关注

    public boolean IsCanPost; //能否发表话题  //否则淘租签售
    /**
     * ShareInfoEntity here, not the CommentShareInfoEntity used by the question and answer
     * entities.
     */
    public ShareInfoEntity ShareInfo;//分享
    public boolean IsShowTalent;//是否显示是否投资

    public String HouseUrl;//地址


}
