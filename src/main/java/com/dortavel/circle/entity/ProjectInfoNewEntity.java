/*
 * Holds community detail: identity, type, counts, manager, share info, permission flags and
 * related communities; CommunityType is an int, and the constants at the bottom name the values 0
 * to 4.
 */
package com.dortavel.circle.entity;

import java.util.ArrayList;

/**
 * 小区详情中app需要信息
 *
 */
public class ProjectInfoNewEntity {
    public int CommunityId;
    public String CommunityName;
    public int CommunityType;
    public String Description;
    public String ImageUrl;
    public String HouseUrl;
    //关注数量
    public int AttentionCount;
    //今日话题
    public int TopicCount;
    //昨日话题
    public int YesterdayTopicCount;
    //物业公司
    public String Manager;
    public boolean IsCollected;
    public ShareInfoEntity ShareInfo;
    public boolean IsCanPost; // 是否有发帖权限
    public boolean IsCanCollection;
    //是否展示做了或没做评估的引导页标签
    public boolean IsShowTalent;
    //关联小区列表
    public ArrayList<RelationProjectListEntity> RelationCommunityList;

    /**
     * These are the five type codes, 0 through 4; an unset CommunityType reads as 0, which is
     * NORMAL_COMMUNITY.
     */
    public static final int NORMAL_COMMUNITY = 0; // 普通小区
    public static final int OWNER_COMMUNITY = 1; // 业主小区类型
    public static final int TAO_CHANGE_COMMUNITY = 2; // 置换小区类型
    public static final int HOUSE_RENT_COMMUNITY = 3; // 租房小区类型
    public static final int HOUSE_SELL_COMMUNITY = 4; // 卖房小区类型
}
