/*
 * Parcelable contact-list entry for a chat user or group, carrying profile text, counts, talent
 * and VIP flags, and list-screen flags. Identity and ordering use different fields: equals and
 * hashCode look only at UserId, while compareTo sorts by Pyszm with case ignored. The Parcel
 * constructor and writeToParcel must list the fields in the same order, because a parcel holds
 * values by position, not by name. The CREATOR field is what Android uses to rebuild an entry from
 * a parcel.
 */
package com.dortavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatFriendEntity implements Parcelable, Comparable<ChatFriendEntity> {
    public int UserType;    //1经纪人 0用户
    public boolean isGroup;
    public int UserId;
    public String UserName;
    public String UserFace;
    public String NeteaseId;
    public String Pyszm = "";
    public String userTags;

    public int JumpType;    //-1填房档，-2答疑解惑,其他的要跳转到聊天界面

    public boolean IsTalent; //是否为咚咚达人
    public boolean IsVip;    //是否为vip用户

    public String UserDesc;     //介绍

    public int PublishCount;     //发布数量
    public int FansCount;        //关注者数量

    public boolean IsEstateTalent;  //是否为房产达人
    public String TalentType;       //达人标签，前端直接显示。低于或等于1个标签不显示

    public String desc;     //通讯录备注

    //标记该项为当前字母的第一个元素，用于显示字母标签
    public boolean isCurrentLetterFirst;

    /**
     * 选择院子的人
     */
    public boolean isSelect;

    public boolean isDong;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatFriendEntity that = (ChatFriendEntity) o;

        // Only UserId decides equality, so the same user with a different name, avatar or
        // selection state still matches.
        if (UserId != that.UserId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return UserId;
    }

    @Override
    public int compareTo(ChatFriendEntity another) {
        // Uppercases both sides first, so "zs" and "ZS" compare 0 and "a" sorts before "B".
        // Neither Pyszm may be null here. Since UserId plays no part in this ordering, a sorted
        // set keeps only one of two users whose Pyszm match.
        return Pyszm.toUpperCase().compareTo(another.Pyszm.toUpperCase());
    }


    /**
     * Reads in exactly the order writeToParcel writes; each boolean comes back from one byte,
     * where any nonzero value means true.
     */
    protected ChatFriendEntity(Parcel in) {
        UserType = in.readInt();
        isGroup = in.readByte() != 0;
        UserId = in.readInt();
        UserName = in.readString();
        UserFace = in.readString();
        NeteaseId = in.readString();
        Pyszm = in.readString();
        userTags = in.readString();
        JumpType = in.readInt();
        IsTalent = in.readByte() != 0;
        IsVip = in.readByte() != 0;
        UserDesc = in.readString();
        PublishCount = in.readInt();
        FansCount = in.readInt();
        IsEstateTalent = in.readByte() != 0;
        TalentType = in.readString();
        desc = in.readString();
        isCurrentLetterFirst = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        isDong = in.readByte() != 0;
    }

    public static final Creator<ChatFriendEntity> CREATOR = new Creator<ChatFriendEntity>() {
        @Override
        public ChatFriendEntity createFromParcel(Parcel in) {
            return new ChatFriendEntity(in);
        }

        @Override
        public ChatFriendEntity[] newArray(int size) {
            return new ChatFriendEntity[size];
        }
    };

    public ChatFriendEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0; a new field must be added at the same
        // position in the Parcel constructor.
        dest.writeInt(UserType);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeInt(UserId);
        dest.writeString(UserName);
        dest.writeString(UserFace);
        dest.writeString(NeteaseId);
        dest.writeString(Pyszm);
        dest.writeString(userTags);
        dest.writeInt(JumpType);
        dest.writeByte((byte) (IsTalent ? 1 : 0));
        dest.writeByte((byte) (IsVip ? 1 : 0));
        dest.writeString(UserDesc);
        dest.writeInt(PublishCount);
        dest.writeInt(FansCount);
        dest.writeByte((byte) (IsEstateTalent ? 1 : 0));
        dest.writeString(TalentType);
        dest.writeString(desc);
        dest.writeByte((byte) (isCurrentLetterFirst ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isDong ? 1 : 0));
    }

    public static final int JUMPTYPE_TFG = -1;       //填方档搜索跳转
    public static final int JUMPTYPE_DKG = -2;         //答疑解惑跳转
}
