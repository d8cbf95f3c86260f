/*
 * Holds a selectable filter tag that can cross an Android Parcel; its identity is TagId plus
 * TagName, not Type or selection.
 */
package com.dortavel.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionFilterTagEntity implements Parcelable {
    /**
     * Defaults to 1, the value of TYPE_NORMAL; the second constructor leaves this default in
     * place.
     */
    public int Type = 1;
    public static final int TYPE_NORMAL = 1;

    public String TagName;
    public int TagId;

    public boolean IsSelected;


    public QuestionFilterTagEntity(int type, int tagId, String tagName) {
        Type = type;
        TagName = tagName;
        TagId = tagId;
    }

    public QuestionFilterTagEntity(int tagId, String tagName, boolean isSelected) {
        IsSelected = isSelected;
        TagName = tagName;
        TagId = tagId;
    }

    /**
     * Reads TagName and then TagId, in writeToParcel's order; Type comes back as 1 and IsSelected
     * as false.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionFilterTagEntity entity = (QuestionFilterTagEntity) o;

        if (TagId != entity.TagId) return false;
        // Matches TagName in a null-safe way, so two tags that differ only in Type or IsSelected
        // are equal.
        return TagName != null ? TagName.equals(entity.TagName) : entity.TagName == null;

    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier hash: for a null TagName and TagId 5, the result is
        // 31*0+5 = 5.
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
        // This write order must match the read order of the Parcel constructor.
        dest.writeString(TagName);
        dest.writeInt(TagId);
    }
}
