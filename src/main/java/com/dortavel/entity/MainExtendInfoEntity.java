/*
 * Holds extended broker account data. It covers branch and agent ids, manager contacts, feedback
 * account ids, VIP state and links, verification flags, and name-change and photo status codes
 * with their display strings. It also carries help and tool links, and a reminder message with its
 * button list.
 */
package com.dortavel.entity;

import java.util.List;

public class MainExtendInfoEntity
{
    public int                   BranchId;
    public int                   AgentId;
    public String                AreaManager;
    public String                ManagerPhone;
    public int                   FeedBackId;
    public int                   FeedBackUId;
    public String                FeedBackNeteaseId;
    public String                JFGuid;
    public String                JFPhone;
    /**
     * JFUrl and JFUserId are marked deprecated, so the compiler warns on any new use of them.
     */
    @Deprecated
    public String                JFUrl;
    @Deprecated
    public int                   JFUserId;
    public String                AgentBranchName;
    public boolean               IsVip;
    public String                GroupHouseUrl;
    public String VipOpenUrl;//开通大客户URL
    public String VipDetailUrl;//大客户详情URL
    public int IsValid; // 经纪人是否有效，1-有效，0-离职
    public String IsValidStr;
    public int CircleContentMaxLength;
    public boolean PhotoChecked;
    public boolean PhoneChecked;
    public String DistrictArea;
    public int PhotoType;
    public String PhotoTypeStr;
    public int ModifyNameStatus;
    public String ModifyNameStatusStr;
    public String HotHelpCenterUrl;
    public String AllHelpCenterUrl;
    public String ChaDangUrl;
    public String ToolCenterUrl;
    public String HouseManagerUrl;
    public String SpHouseTips;
    /**
     * -1 and empty text are the values kept when these fields are never assigned.
     */
    public int SendStatus = -1;//经纪人提醒消息状态
    public String SendStatusText = "";//经纪人提醒消息内容
    public List<MessageButtonEntity> ButtonList;//消息按钮列表
}
