/*
 * Profile data for one user, such as counts, flags, contact text and share info, plus
 * getTalentName, which joins the title list into one comma-separated string.
 */
package com.dortavel.entity.personalcenter;

import com.dortavel.entity.ShareInfoEntity;

import java.util.List;

public class UserInfo {
    //头像
    public String UserFace;

    //积分
    public int Coin;

    //等级
    public int Grade;

    //性别
    public int Gender;

    //昵称
    public String NickName;

    //关注数
    public int AttentionCount;

    //粉丝数
    public int FansCount;

    //签到
    public boolean IsSign;

    //是否VIP
    public boolean IsVip;

    //是否关注
    public boolean IsConcert;

    //圈子数量
    public int GroupCount;

    //背景图
    public String BackgroundUrl;

    //公司
    public String Company;

    //职位
    public String JobsText;

    //手机
    public String Phone;

    //达人类型
    public String TalentType;

    //是否地产达人
    public boolean IsEstateTalent;

    //用户ID
    public int UserId;

    //房源数
    public int SourceCount;

    //认筹数
    public int BookingHouseCount;

    //兑换数
    public int ExchangeCount;

    //签名
    public String Sign;

    //注册时间
    public long RegisterTime;

    //用户类型
    public int UserType;

    //工龄，单位年
    public int WorkYear;

    //网易ID
    public String NeteaseId;

    //vip到期
    public String VipEndDate;

    //回复数
    public int ReplyCount;

    //发布数
    public int PublishCount;

    //星级
    public int StarLevel;

    //分享
    public ShareInfoEntity ShareInfo;
    //头衔列表
    public List<String> TalentNameList;

    /**
     * Joins every title with commas; a null or empty list gives an empty string, and a null
     * element shows up as the text null.
     */
    public String getTalentName() {
        if (TalentNameList == null || TalentNameList.size() <= 0) return "";

        int count = TalentNameList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(TalentNameList.get(i));
            sb.append(",");
        }
        // The early return ensures at least one pass, so sb ends with a comma and this cut drops
        // only it: ["A","B"] builds "A,B," and returns "A,B".
        return sb.toString().substring(0, sb.toString().length() - 1);
    }
}
