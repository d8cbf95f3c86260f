/*
 * Event object carrying one int, housetType, supplied through the constructor.
 */
package com.dortavel.housesource.entity;

public class BookingRefreshEvent {
    public int housetType;

    public BookingRefreshEvent(int housetType) {
        this.housetType = housetType;
    }

}
