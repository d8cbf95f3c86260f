/*
 * Holds one filter tag with name, id, a selected flag and a type code; only TagName and TagId pass
 * through a Parcel and only they decide equality, so IsSelected and Type act as local state that
 * parceling resets and equality ignores.
 */
package com.dortavel.entity.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionFilterTagEntity implements Parcelable {

    public static final int TYPE_NORMAL = 1;

    public String TagName;
    public int TagId;
    public boolean IsSelected = false;
    public int Type = TYPE_NORMAL;

    /**
     * Sets Type explicitly and leaves IsSelected false; the argument order is Type, TagId,
     * TagName.
     */
    public QuestionFilterTagEntity(int Type, int TagId, String TagName) {
        this.Type = Type;
        this.TagName = TagName;
        this.TagId = TagId;
    }

    /**
     * Sets IsSelected and leaves Type at TYPE_NORMAL.
     */
    public QuestionFilterTagEntity(int tagId, String tagName, boolean IsSelected) {
        this.IsSelected = IsSelected;
        this.TagName = tagName;
        this.TagId = tagId;
    }

    /**
     * Reads TagName then TagId in the order writeToParcel writes them; the field initializers
     * leave a restored tag unselected with Type TYPE_NORMAL.
     */
    protected QuestionFilterTagEntity(Parcel in) {
        TagName = in.readString();
        TagId = in.readInt();
    }

    public static final Creator<QuestionFilterTagEntity> CREATOR = new Creator<QuestionFilterTagEntity>() {
        @Override
        public QuestionFilterTagEntity createFromParcel(Parcel in) {
            return new QuestionFilterTagEntity(in);
        }

        @Override
        public QuestionFilterTagEntity[] newArray(int size) {
            return new QuestionFilterTagEntity[size];
        }
    };

    /**
     * Compares TagId, then TagName with null equal only to null; a subclass instance never matches
     * because of the getClass check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionFilterTagEntity that = (QuestionFilterTagEntity) o;

        if (TagId != that.TagId) return false;
        return TagName != null ? TagName.equals(that.TagName) : that.TagName == null;

    }

    /**
     * Combines as 31 times the name hash plus TagId; for a null name and TagId 5 the result is 5.
     */
    @Override
    public int hashCode() {
        int result = TagName != null ? TagName.hashCode() : 0;
        result = 31 * result + TagId;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagName);
        dest.writeInt(TagId);
    }
}
