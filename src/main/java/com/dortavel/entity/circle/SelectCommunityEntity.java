/*
 * Carries one community's name, ID, image, coordinates, counts, distance text and address, and can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * write and read the nine fields in the same order, and CREATOR is what the platform uses to
 * rebuild instances from a Parcel. equals and hashCode compare only ProjectName and ProjectId, so
 * two objects with different coordinates or counts still match in sets and maps.
 */
package com.dortavel.entity.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectCommunityEntity implements Parcelable {
    public String ProjectName = "";
    public int ProjectId = 0;
    public String ImageUrl = "";
    public double Lat = 0.0;
    public double Lng = 0.0;
    public int TopicCount = 0;
    public int AttentionCount = 0;
    public String distance = "";
    public String ProjectAddress = "";

    public SelectCommunityEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order on one side
     * without the other shifts every later value.
     */
    protected SelectCommunityEntity(Parcel in) {
        ProjectName = in.readString();
        ProjectId = in.readInt();
        ImageUrl = in.readString();
        Lat = in.readDouble();
        Lng = in.readDouble();
        TopicCount = in.readInt();
        AttentionCount = in.readInt();
        distance = in.readString();
        ProjectAddress = in.readString();
    }

    public static final Creator<SelectCommunityEntity> CREATOR = new Creator<SelectCommunityEntity>() {
        @Override
        public SelectCommunityEntity createFromParcel(Parcel in) {
            return new SelectCommunityEntity(in);
        }

        @Override
        public SelectCommunityEntity[] newArray(int size) {
            return new SelectCommunityEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectCommunityEntity that = (SelectCommunityEntity) o;

        if (ProjectId != that.ProjectId) return false;
        // Precondition: ProjectName must be non-null here and in hashCode; it starts as an empty
        // string but is a public field.
        return ProjectName.equals(that.ProjectName);

    }

    @Override
    public int hashCode() {
        // Mixes the same two fields equals compares, so equal objects always get equal hash codes.
        int result = ProjectName.hashCode();
        result = 31 * result + ProjectId;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProjectName);
        dest.writeInt(ProjectId);
        dest.writeString(ImageUrl);
        dest.writeDouble(Lat);
        dest.writeDouble(Lng);
        dest.writeInt(TopicCount);
        dest.writeInt(AttentionCount);
        dest.writeString(distance);
        dest.writeString(ProjectAddress);
    }
}
