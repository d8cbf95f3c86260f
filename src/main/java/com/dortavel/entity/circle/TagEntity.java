/*
 * Pairs a tag ID with a name and is Parcelable, so it can travel between Android components.
 * equals and hashCode use TagId and TagName and tolerate a null name. TagType is ignored by
 * equality and is neither written to nor read from the Parcel, so it comes back as 0 after a round
 * trip.
 */
package com.dortavel.entity.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable{

    public int TagId;
    public String TagName;
    public int TagType;

    public TagEntity() {
    }

    public TagEntity(int tagId, String tagName) {
        TagId = tagId;
        TagName = tagName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagEntity tagEntity = (TagEntity) o;

        if (TagId != tagEntity.TagId) return false;
        // Null-safe name comparison: two null names are equal, and a null and a non-null name are
        // not.
        return !(TagName != null ? !TagName.equals(tagEntity.TagName) : tagEntity.TagName != null);

    }

    @Override
    public int hashCode() {
        int result = TagId;
        // A null name contributes 0; for example, TagId 5 with a null name hashes to 31*5+0 = 155.
        result = 31 * result + (TagName != null ? TagName.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TagId);
        dest.writeString(this.TagName);
    }

    /**
     * Reads in the same order as writeToParcel, ID first and then name.
     */
    protected TagEntity(Parcel in) {
        this.TagId = in.readInt();
        this.TagName = in.readString();
    }

    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel source) {
            return new TagEntity(source);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
