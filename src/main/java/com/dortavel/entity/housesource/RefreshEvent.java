/*
 * Carries one int type code; the constructor stores any int without checking it against the three
 * constants.
 */
package com.dortavel.entity.housesource;

/**
 * 刷新-->订单刷新(0：刷新，1：订单刷新)
 */
public class RefreshEvent {
    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_ORDER_REFRESH = 1;
    public static final int TYPE_CANCLE_REFRESH = 2;

    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
