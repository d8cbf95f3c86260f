/*
 * Holds one group post with author, group, text, link, images, praise list and counts. It also has
 * two private fields, detailSsb and lineCount, which are reachable only through their getters and
 * setters. Those two hold styled text and a line count and start as null and 0. equals and
 * hashCode use DynamicId alone.
 */
package com.dortavel.entity.group;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicEntity {

    /**
     * Stays at 0 until setLineCount is called.
     */
    private int lineCount = 0;
    private SpannableStringBuilder detailSsb;

    public SpannableStringBuilder getDetailSsb() {
        return detailSsb;
    }

    public void setDetailSsb(SpannableStringBuilder detailSsb) {
        this.detailSsb = detailSsb;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public boolean IsVip;
    public int DynamicId;
    public boolean IsPraise;
    public int UserId;
    public String GroupName;
    public int UserType;
    public int baseId;
    public boolean DeletePermissions;
    public String UserFace;
    public String UserName;
    public int GroupId;
    public String Detail;
    public String LinkTitle;
    public boolean IsHaveImage;
    public int CommentCount;
    public int PraiseCount;
    public String LinkImageUrl;
    public long PublishTime;
    public boolean IsTalent;
    public int GroupUserId;
    public int GroupUserType;
    public int ActionType;

    public List<GroupDynamicImageEntity> ImageList;
    public String LinkUrl;
    public int State;

    /**
     * Elements are JsonGroupDynamicPraiseEntity, whose PraiseTime is a String, not
     * GroupDynamicPraiseEntity with its long PraiseTime.
     */
    public ArrayList<JsonGroupDynamicPraiseEntity> PraiseList;

    /**
     * Two posts with the same DynamicId are equal even if their praise or comment counts differ,
     * so a refreshed copy matches the old one in collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupDynamicEntity that = (GroupDynamicEntity) o;

        return DynamicId == that.DynamicId;

    }

    @Override
    public int hashCode() {
        return DynamicId;
    }
}
