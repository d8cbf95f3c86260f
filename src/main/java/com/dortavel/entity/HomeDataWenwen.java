package com.dortavel.entity;

import java.util.List;

/**
 * Des:问问数组
 */
public class HomeDataWenwen extends HomeData {

    public String PostTime;// 发布时间
    public String Prefix; // 头像地址(一个可访问的url)
    public String UserName;//用户昵称
    public String Subject; //问问的主题
    public String ReplyTime; //最新回复时间
    public int Id;
    public boolean IsChoice; // 是否加精
    public boolean IsHot;//是否为热点
    public boolean HasImage;//是否有图
    public int IconType; //标识 0无、1置顶、2悬赏、3新、 4加精、5热点
    public int ReplyCount; //回复量
    public int TagId;//问问的标签ID
    public String TagName;//所属标签
    public List<String> IconUrlList;//图片地址至少3张

    public int CommunityId;//所属小区ID
    public String CommunityName;//所属小区名称
    public int BrowseCount;
    public String TalentName; //达人的姓名
    public String LinkUrl;

    public int UserId;
    public String UserFace;
    public int SubjectType;//标志 0普通贴、1回答贴

    /**
     * Defaults to false and is set only from outside this class.
     */
    public boolean isLast;
    public String LocationName;//所在位置名称

    /**
     * Every question row shares the WENWEN view type. WenWenType is a separate layout choice that
     * this object does not store.
     */
    @Override
    public int getType() {
        return ITEMTYPE.WENWEN.ordinal();
    }

    /**
     * 问问新样式
     */
    public enum WenWenType {
        TEXT, ONEPIC, BIGPIC, THREEPIC
    }
}
