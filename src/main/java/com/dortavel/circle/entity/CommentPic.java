/*
 * Holds a picture URL and a description that can be passed through an Android Parcel; writing and
 * reading must use the same field order.
 */
package com.dortavel.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentPic implements Parcelable {

    public String url;
    public String des;

    public CommentPic() {
    }

    /**
     * Reads url and then des, the order in which writeToParcel writes them.
     */
    protected CommentPic(Parcel in) {
        url = in.readString();
        des = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CommentPic> CREATOR = new Creator<CommentPic>() {
        @Override
        public CommentPic createFromParcel(Parcel in) {
            return new CommentPic(in);
        }

        @Override
        public CommentPic[] newArray(int size) {
            return new CommentPic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(des);
    }
}
