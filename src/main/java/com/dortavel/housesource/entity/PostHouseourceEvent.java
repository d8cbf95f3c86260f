/*
 * Event with a result flag and three public int codes.
 */
package com.dortavel.housesource.entity;

public class PostHouseourceEvent {
    public boolean isSuccess;
    public int houseType;
    public int houseSourceType;
    public int AddType;

    /**
     * The parameter order puts houseSourceType before houseType, the reverse of the field
     * declarations.
     */
    public PostHouseourceEvent(boolean isSuccess,int houseSourceType, int houseType,int AddType) {
        this.isSuccess = isSuccess;
        this.houseSourceType = houseSourceType;
        this.houseType = houseType;
        this.AddType = AddType;
    }

}
