/*
 * Parcelable screening option holding a label plus either a price range or a unit type, passed
 * between Android components through CREATOR.
 */
package com.dortavel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DemandScreenEntity implements Parcelable {
    public String Description;
    public int PriceFrom;
    public int PriceTo;
    public int UnitType;

    /**
     * Price-range option; UnitType is left at 0.
     */
    public DemandScreenEntity(String des, int from, int to) {
        Description = des;
        PriceFrom = from;
        PriceTo = to;
    }


    /**
     * Unit-type option; PriceFrom and PriceTo are left at 0.
     */
    public DemandScreenEntity(String des, int type) {
        Description = des;
        UnitType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Description);
        dest.writeInt(PriceFrom);
        dest.writeInt(PriceTo);
        dest.writeInt(UnitType);
    }

    /**
     * Must read the four fields in the order writeToParcel writes them: Description, PriceFrom,
     * PriceTo, UnitType.
     */
    protected DemandScreenEntity(Parcel in) {
        Description = in.readString();
        PriceFrom = in.readInt();
        PriceTo = in.readInt();
        UnitType = in.readInt();
    }

    public static final Creator<DemandScreenEntity> CREATOR = new Creator<DemandScreenEntity>() {
        @Override
        public DemandScreenEntity createFromParcel(Parcel in) {
            return new DemandScreenEntity(in);
        }

        @Override
        public DemandScreenEntity[] newArray(int size) {
            return new DemandScreenEntity[size];
        }
    };
}
