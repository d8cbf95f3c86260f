/*
 * Carries a success flag, a house source type code, a house type code and AddType, all assigned by
 * the single constructor and left public.
 */
package com.dortavel.entity.housesource;

/**
 * 刷新或改期事件
 */

public class PostHouseourceEvent {
    public boolean isSuccess;
    public int houseSourceType;
    public int houseType;
    public int AddType;//2为单页刷新

    public PostHouseourceEvent(boolean isSuccess, int houseSourceType, int houseType,int AddType) {
        this.isSuccess = isSuccess;
        this.houseSourceType = houseSourceType;
        this.houseType = houseType;
        this.AddType=AddType;
    }
}
