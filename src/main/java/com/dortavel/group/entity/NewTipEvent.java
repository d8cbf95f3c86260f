/*
 * Event that tells listeners whether to hide the new-post and new-activity markers.
 */
package com.dortavel.group.entity;

public class NewTipEvent {
    public boolean hideNewActivity;
    public boolean hideNewDynamic;

    /**
     * The parameter order is dynamic first and then activity, which is the reverse of the field
     * order, so callers must pass values in this order.
     */
    public NewTipEvent(boolean hideNewDynamic, boolean hideNewActivity) {

        this.hideNewActivity = hideNewActivity;
        this.hideNewDynamic = hideNewDynamic;
    }
}
