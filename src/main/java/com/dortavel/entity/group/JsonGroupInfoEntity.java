/*
 * Holds full group details: identity, intro, QR code URL, last notice, location with Lat and Lng,
 * join and role state, counts and limits, admin fields, members and share URL.
 */
package com.dortavel.entity.group;

import java.util.ArrayList;

public class JsonGroupInfoEntity {

    public String TribeId;
    public int MessageSet;
    public int Grade;
    public int RoleType;
    public String GroupIntro;
    public String GroupQRCodeUrl;
    public String CreateTime;
    public String LastNoticeContent;
    public int LocationType;
    public boolean IsShowNearby;
    public String LocationName;
    public int JoinStatus;
    public int AdminUserId;
    public String GroupName;
    public int MemberCount;
    public int GroupType;
    public String GroupImage;
    public String AdminUserName;
    public int MemberLimit;
    public int GroupStatus;
    public String NickName;
    public String GroupTypeName;
    public double Lat;
    public double Lng;
    public int GroupId;
    public String AdminUserFace;

    /**
     * Member entries carry only name, role, ID and face, not the fuller JsonGroupMemberEntity
     * fields.
     */
    public ArrayList<JsonGroupMemberInfoEntity> Members;
    public String ShareUrl;
}
