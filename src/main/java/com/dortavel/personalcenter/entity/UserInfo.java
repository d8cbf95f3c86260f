/*
 * Holds a user's profile: identity, VIP and talent flags, level and points, and counts of fans,
 * follows, posts and exchanges, plus share info. getTalentName turns the talent names into one
 * display string.
 */
package com.dortavel.personalcenter.entity;

import com.dortavel.entity.ShareInfoEntity;

import java.util.List;

public class UserInfo {
    public int UserId;
    public int UserType;
    public String UserFace;
    public String NickName;
    public String BackgroundUrl;
    public String Company;
    public String Sign;
    public String JobsText;
    public int StarLevel;
    public String TalentType;
    public long RegisterTime;
    public String Phone;
    public String VipEndDate;
    public boolean IsVip;           //是否是vip
    public boolean IsEstateTalent;    //是否为地产达人
    public boolean IsSign;
    public boolean IsConcert;
    public int Coin;                //积分
    public int Gender;
    public int Grade;               //等级
    public int WorkYear;
    public List<String> TalentNameList;  //达人名称
    public int FansCount;           //粉丝数量
    public int AttentionCount;      //关注数量
    public String NeteaseId;        //用户网易Id
    public int GroupCount;
    public int BookingHouseCount;
    public int ExchangeCount;       //兑换数量
    public int PublishCount;
    public int ReplyCount;          //用户回复数
    public int SourceCount;
    public ShareInfoEntity ShareInfo;

    /**
     * Joins TalentNameList with commas and drops the trailing separator. A null or empty list
     * returns an empty string. Example: ["A","B"] builds "A,B," and returns "A,B".
     */
    public String getTalentName() {
        String talentName = "";
        // The size check ensures at least one comma was appended, so removing the last character
        // never cuts into a name.
        if (TalentNameList != null && TalentNameList.size() > 0) {
            int size = TalentNameList.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(TalentNameList.get(i)).append(",");
            }
            talentName = stringBuilder.toString().substring(0, stringBuilder.toString().length()-1);
        }
        return talentName;
    }
}
