package com.dortavel.entity;

import java.util.ArrayList;

public class TopicInfoEntity {


    /**
     *
     * @discription
     "Title": "",                              //話題名稱
     "Desc": "", //话题简介
     "ViewCount": 689,                          //浏览数量
     "FavoriteCount": 53,                       //收藏数量
     "CircleCount": 55,                         //帖子数量
     "ShareUrl": "",                              //分享链接
     "BackgroundImg": ""                        // 背景图
     "IsCanPublish": false,//是否能发布 true 產品直接定义为 不能发布 ， 其他发布
     */

    public int TopicId;

    /**
     * Names match the keys listed above; renaming a field breaks the match.
     */
    public String Title;

    public String Desc;

    public int ViewCount;

    public int FavoriteCount;

    public int CircleCount;

    public String ShareUrl;

    public String BackgroundImg;

    /**
     * True means publishing is not allowed, the reverse of what the name suggests.
     */
    public boolean IsCanPublish;
    /**
     * topicType	Type(number, optional): 话题类型 1 活动 2 专题 ，	IsOfficial (boolean):是否是官方话题 ，	TargetId (number, optional): 关联目标ID ，	TargetUrl (string, optional): 关联目标链接
     */
    public int TopicType;//: number, //1 活动 2 专题 ，
    public boolean IsOfficial;//: boolean, //是否是官方话题 ，
    public int TargetId;//: number, //关联目标ID ，
    public String TargetUrl;//: string, //关联目标链接
    public String TargetImg;// 目标图片地址



    /**
     * 添加话题列表IsFavorite
     */
    public boolean IsFavorite;
    
    /**
     * 話題關聯話题列表
     */
    public ArrayList<TopicSearchEntity> TopicRelationList;
    
    /**
     * 話題關聯圈子置顶列表
     */
    public ArrayList<com.dortavel.dongcircle.entity.DongDongCircleEntity> TopicTopCircleList;

	/**
	 * Icon and TargetInfo are not among the listed keys; both stay null until assigned.
	 */
	public String Icon;

	public String TargetInfo;

}
