/*
 * A tag with an id, a name and a type that can be passed between Android components as a
 * Parcelable. Equality and hashing use TagId and TagName, and two null names count as equal.
 */
package com.dortavel.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable {

    public int TagId;
    public String TagName;
    public int TagType;

    public TagEntity(){

    }

    /**
     * Leaves TagType at its default of 0.
     */
    public TagEntity(int id,String name){
        TagId = id;
        TagName = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagEntity tagEntity = (TagEntity) o;

        if (TagId != tagEntity.TagId) return false;
        return !(TagName != null ? !TagName.equals(tagEntity.TagName) : tagEntity.TagName != null);

    }

    /**
     * Example: TagId 3 with a null name hashes to 31 * 3 + 0 = 93.
     */
    @Override
    public int hashCode() {
        int result = TagId;
        result = 31 * result + (TagName != null ? TagName.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only TagId and TagName go into the parcel, in this order. The Parcel constructor reads them
     * back in the same order, so an unparcelled tag has TagType 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.TagId);
        dest.writeString(this.TagName);
    }

    protected TagEntity(Parcel in) {
        this.TagId = in.readInt();
        this.TagName = in.readString();
    }

    public static final Parcelable.Creator<TagEntity> CREATOR = new Parcelable.Creator<TagEntity>() {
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
