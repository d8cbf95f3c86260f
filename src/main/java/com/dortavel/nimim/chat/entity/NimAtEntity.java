package com.dortavel.nimim.chat.entity;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

/**
 * 类描述：用于@成员列表
 */
public class NimAtEntity {

    /**
     * 用户id
     */
    public String id;

    /**
     * 用户名称
     */
    public String name;

    /**
     * 自定义名称
     */
    public String userName;

    /**
     * 用户来源
     */
    public String SourceType;

    /**
     * 用户群类型
     */
    public TeamMemberType memberType;
}
