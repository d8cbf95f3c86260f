/*
 * Immutable event wrapping one boolean, exposed only through isCheckAll().
 */
package com.dortavel.housesource.entity;

public class HouseCheckEvent {
    private boolean isCheckAll;

    public HouseCheckEvent(boolean b) {
        this.isCheckAll = b;
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }
}
