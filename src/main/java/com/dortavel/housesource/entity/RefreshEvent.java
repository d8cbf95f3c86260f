/*
 * Event whose type is meant to be one of the three constants below; the constructor accepts any
 * int.
 */
package com.dortavel.housesource.entity;

public class RefreshEvent {
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_ORDER_REFRESH = 1;
    public static final int TYPE_CANCLE_REFRESH = 2;

    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
