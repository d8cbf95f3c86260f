/*
 * Carries two flags, show and isSelected, set once at construction.
 */
package com.dortavel.entity.circle;

public class ChooseCircleEvent {
    public boolean isSelected; //是否要选择
    public boolean show;  //是否显示

    /**
     * Takes show first and isSelected second, the reverse of the field order.
     */
    public ChooseCircleEvent(boolean show, boolean isSelected) {
        this.isSelected = isSelected;
        this.show = show;
    }
}
