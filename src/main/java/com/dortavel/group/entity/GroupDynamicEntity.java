/*
 * Holds one group post as the server sends it, plus two values kept only on the client for
 * display. Equality and hashing use DynamicId alone, so a refreshed copy of a post replaces or
 * matches the old one in collections. The styled detail text and its line count are cached on the
 * object so they can be reused without rebuilding.
 */
package com.dortavel.group.entity;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupDynamicEntity {
    public int DynamicId;
    public int GroupId;
    public String GroupName;
    public boolean IsVip;
    public int UserId;
    public String UserName;
    public int GroupUserId;
    public String UserFace;
    public int UserType;
    public boolean IsTalent;
    public long PublishTime;
    public String Detail;
    public boolean IsHaveImage;
    public int ActionType;
    public List<GroupDynamicImageEntity> ImageList;
    public String LinkTitle;
    public String LinkUrl;
    public String LinkImageUrl;
    public int PraiseCount;
    public int CommentCount;
    public boolean IsPraise;
    public int State;
    public int GroupUserType;

    /**
     * Users who praised this post, in the JSON praise shape where PraiseTime is a string.
     */
    public ArrayList<JsonGroupDynamicPraiseEntity> PraiseList;

    public boolean DeletePermissions;

    /**
     * Cached styled version of Detail, built outside this class and read back through the
     * accessors. It is null until set.
     */
    private SpannableStringBuilder detailSsb;
    /**
     * Cached line count of the rendered detail text. It is 0 until set.
     */
    private int lineCount;

    public SpannableStringBuilder getDetailSsb() {
        return detailSsb;
    }

    public void setDetailSsb(SpannableStringBuilder detailSsb) {
        this.detailSsb = detailSsb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GroupDynamicEntity that = (GroupDynamicEntity) o;

        return DynamicId == that.DynamicId;

    }

    @Override
    public int hashCode() {
        return DynamicId;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int baseId;
}
