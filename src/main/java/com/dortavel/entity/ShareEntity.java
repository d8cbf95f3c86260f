/*
 * Carries what a share action needs (title, text, link, image and type-specific ids) and passes
 * between Android components as a Parcelable. Each overloaded constructor fills only the fields
 * for one kind of share and leaves the rest at their defaults: "" for text and 0 or false
 * otherwise. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.dortavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述：主要用于分享的实体类
 */
public class ShareEntity implements Parcelable {
    /**
     * These text fields start as "" so that constructors not taking them leave no nulls. A
     * constructor argument can still store null here.
     */
    public String imgUrl = "";
    public String url = "";
    public String content = "";
    public String title = "";
    /**
     * No constructor sets path, so it stays "" unless assigned through this public field. It is
     * still written to and read from the Parcel.
     */
    public String path = "";
    public int shareType;
    public boolean isEstateTalent;
    public String marks = "";
    public String desc = "";

    public int commentId;//话题分享类型
    public int projectId;
    public int userId;//用户分享类型
    public int publishCount;
    public int fansCount;
    public int userType;
    public int groupId;
    public int pType;
    public int brokerId;


    public ShareEntity(String url, int shareType) {
        this.url = url;
        this.shareType = shareType;
    }

    public ShareEntity(String title, String content, String url, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;

        this.shareType = shareType;
    }


    public ShareEntity(String title, String content, String url, String imgUrl, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;

        this.shareType = shareType;
    }

    /**
     * The compiler picks this overload by its six parameters: the fifth int is pType, and
     * commentId and projectId stay 0. The seven-parameter form instead takes commentId and
     * projectId.
     */
    public ShareEntity(String title, String content, String url, String imgUrl, int pType, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
        this.shareType = shareType;
        this.pType = pType;
    }

    public ShareEntity(String title, String content, String url, String imgUrl, int commentId, int projectId, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
        this.commentId = commentId;
        this.projectId = projectId;
        this.shareType = shareType;
    }


    /**
     * The parameters put pType before shareType and brokerId after it, and the mark argument is
     * stored into marks. Swapping two int arguments compiles silently, so check the order at each
     * call.
     */
    public ShareEntity(String title, String content, String url, String imgUrl, int commentId, int projectId, int pType, int shareType, int brokerId, String desc, String mark) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
        this.commentId = commentId;
        this.projectId = projectId;
        this.shareType = shareType;
        this.pType = pType;
        this.brokerId = brokerId;
        this.desc = desc;
        this.marks = mark;
    }

    /**
     * In this parameter order, mark and isEstateTalent come between fansCount and userType, and
     * shareType is last.
     */
    public ShareEntity(String title, String content, String url, String imgUrl, int userId, int publishCount, int fansCount, String mark, boolean isEstateTalent, int userType, String desc, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imgUrl = imgUrl;
        this.userId = userId;
        this.publishCount = publishCount;
        this.fansCount = fansCount;
        this.marks = mark;
        this.isEstateTalent = isEstateTalent;
        this.userType = userType;
        this.desc = desc;
        this.shareType = shareType;
    }

    public ShareEntity(String title, String content, String url, int groupId, int shareType) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.groupId = groupId;
        this.shareType = shareType;
    }

    /**
     * Reads eighteen values in writeToParcel's order. Adding or reordering a field on only one
     * side shifts every later read onto the wrong value.
     */
    protected ShareEntity(Parcel in) {
        imgUrl = in.readString();
        url = in.readString();
        content = in.readString();
        title = in.readString();
        shareType = in.readInt();
        commentId = in.readInt();
        projectId = in.readInt();
        userId = in.readInt();
        marks = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        isEstateTalent = in.readByte() != 0;
        publishCount = in.readInt();
        fansCount = in.readInt();
        userType = in.readInt();
        desc = in.readString();
        groupId = in.readInt();
        pType = in.readInt();
        path = in.readString();
        brokerId = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates, so the array holds nulls.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeInt(shareType);
        dest.writeInt(commentId);
        dest.writeInt(projectId);
        dest.writeInt(userId);
        dest.writeString(marks);
        dest.writeByte((byte) (isEstateTalent ? 1 : 0));
        dest.writeInt(publishCount);
        dest.writeInt(fansCount);
        dest.writeInt(userType);
        dest.writeString(desc);
        dest.writeInt(groupId);
        dest.writeInt(pType);
        // path and brokerId are written last, after pType; this tail must stay matched with the
        // reading constructor.
        dest.writeString(path);
        dest.writeInt(brokerId);
    }
}
