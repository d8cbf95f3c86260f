/*
 * Holds a single int house type code, set by the constructor and left public.
 */
package com.dortavel.entity.housesource;

/**
 * 新房、二手房或租房刷新事件
 */

public class BookingRefreshEvent {
    public int housetType;

    public BookingRefreshEvent(int housetType) {
        this.housetType = housetType;
    }
}
