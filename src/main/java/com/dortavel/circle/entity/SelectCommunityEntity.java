/*
 * Describes one selectable community (project): name, id, image, coordinates, topic and attention
 * counts, distance and address. It can cross Android component boundaries as a Parcelable. Two
 * instances count as equal when ProjectId and ProjectName match, so sets and lookups treat entries
 * with different counts or locations as the same community. Writing to and reading from a Parcel
 * follow one fixed field order.
 */
package com.dortavel.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectCommunityEntity implements Parcelable {
    public String ProjectName = "";
    public int ProjectId = 0;
    public String ImageUrl = "";
    public double Lat = 0;
    public double Lng = 0;
    public int TopicCount = 0;
    public int AttentionCount = 0;
    public String distance = "";
    public String ProjectAddress = "";


    /**
     * Compares only ProjectId and ProjectName. This object's ProjectName must be non-null, because
     * its equals is called directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectCommunityEntity that = (SelectCommunityEntity) o;

        return ProjectId == that.ProjectId && ProjectName.equals(that.ProjectName);

    }

    /**
     * Uses the same two fields as equals, so equal objects hash alike: the name hash times 31 plus
     * ProjectId. For example, a name hash of 2 and an id of 7 give 69.
     */
    @Override
    public int hashCode() {
        int result = ProjectName.hashCode();
        result = 31 * result + ProjectId;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all nine fields. The Parcel constructor must read them back in exactly this order and
     * with the same types, or every later field would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ProjectName);
        dest.writeInt(this.ProjectId);
        dest.writeString(this.ImageUrl);
        dest.writeDouble(this.Lat);
        dest.writeDouble(this.Lng);
        dest.writeInt(this.TopicCount);
        dest.writeInt(this.AttentionCount);
        dest.writeString(this.distance);
        dest.writeString(this.ProjectAddress);
    }

    public SelectCommunityEntity() {
    }

    protected SelectCommunityEntity(Parcel in) {
        this.ProjectName = in.readString();
        this.ProjectId = in.readInt();
        this.ImageUrl = in.readString();
        this.Lat = in.readDouble();
        this.Lng = in.readDouble();
        this.TopicCount = in.readInt();
        this.AttentionCount = in.readInt();
        this.distance = in.readString();
        this.ProjectAddress = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<SelectCommunityEntity> CREATOR = new Parcelable.Creator<SelectCommunityEntity>() {
        @Override
        public SelectCommunityEntity createFromParcel(Parcel source) {
            return new SelectCommunityEntity(source);
        }

        @Override
        public SelectCommunityEntity[] newArray(int size) {
            return new SelectCommunityEntity[size];
        }
    };
}
