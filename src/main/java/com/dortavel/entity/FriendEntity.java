/*
 * Represents one friend record that can cross Android component boundaries as a Parcel and be
 * sorted. writeToParcel and the Parcel constructor must visit the ten parcelled fields in the same
 * order, FriendId first and userTags last, because a Parcel is read back by position. CREATOR is
 * the hook the platform uses to rebuild instances. Sorting uses compareTo on Pyszm alone.
 */
package com.dortavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendEntity implements Parcelable, Comparable
{
    public int AppSource;
    public int FriendId;
    public String FriendName = "";
    public int FriendUserType;
    public String FriendUserDesc;
    public String Pyszm;
    public String UID;
    public String NeteaseId;
    public String userFace;
    public String userTags;
    public String ErrorMsg;

    public FriendEntity()
    {}

    @Override
    public String toString()
    {
        return "FriendEntity{" +
                "AppSource=" + AppSource +
                ", FriendId=" + FriendId +
                ", FriendName='" + FriendName + '\'' +
                ", FriendUserType=" + FriendUserType +
                ", FriendUserDesc='" + FriendUserDesc + '\'' +
                ", Pyszm='" + Pyszm + '\'' +
                ", UID='" + UID + '\'' +
                ", NeteaseId='" + NeteaseId + '\'' +
                ", userFace='" + userFace + '\'' +
                ", userTags='" + userTags + '\'' +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type would
     * silently put values in the wrong fields. ErrorMsg is not read, so it stays null after
     * unparcelling.
     */
    protected FriendEntity(Parcel in)
    {
        FriendId = in.readInt();
        FriendName = in.readString();
        FriendUserType = in.readInt();
        FriendUserDesc = in.readString();
        Pyszm = in.readString();
        UID = in.readString();
        NeteaseId = in.readString();
        AppSource = in.readInt();
        userFace = in.readString();
        userTags = in.readString();
    }

    public static final Creator<FriendEntity> CREATOR = new Creator<FriendEntity>()
    {
        @Override
        public FriendEntity createFromParcel(Parcel in)
        {
            return new FriendEntity(in);
        }

        @Override
        public FriendEntity[] newArray(int size)
        {
            return new FriendEntity[size];
        }
    };

    @Override
    public int compareTo(Object another)
    {
        // Compares Pyszm strings lexicographically, so "abc" sorts before "abd". A null Pyszm on
        // either side throws NullPointerException, and a non-FriendEntity argument throws
        // ClassCastException.
        return Pyszm.compareTo(((FriendEntity)another).Pyszm);
    }

    @Override
    public int describeContents()
    {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(FriendId);
        dest.writeString(FriendName);
        dest.writeInt(FriendUserType);
        dest.writeString(FriendUserDesc);
        dest.writeString(Pyszm);
        dest.writeString(UID);
        dest.writeString(NeteaseId);
        dest.writeInt(AppSource);
        dest.writeString(userFace);
        dest.writeString(userTags);
    }
}
