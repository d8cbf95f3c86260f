/*
 * Carries a check-all flag that is private with only a getter, so it is fixed after construction.
 */
package com.dortavel.entity.housesource;

public class HouseCheckEvent {
    private boolean isCheckAll;

    public boolean isCheckAll() {
        return isCheckAll;
    }

    public HouseCheckEvent(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
    }
}
