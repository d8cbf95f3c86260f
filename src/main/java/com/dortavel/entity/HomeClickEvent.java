/*
 * Event carrying a single integer type code; TYPE_ADD_HOUSE is its only defined value.
 */
package com.dortavel.entity;

public class HomeClickEvent {
    public final static int TYPE_ADD_HOUSE = 1; // 发布房源

    public int eventType;

    public HomeClickEvent(int eventType) {
        this.eventType = eventType;
    }
}
