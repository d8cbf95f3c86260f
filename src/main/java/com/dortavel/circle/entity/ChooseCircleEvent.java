/*
 * Event object carrying two flags, both set by the constructor.
 */
package com.dortavel.circle.entity;

public class ChooseCircleEvent {
    public boolean show;
    public boolean isSelected;

    public ChooseCircleEvent(boolean show, boolean isSelected) {
        this.show = show;
        this.isSelected = isSelected;
    }
}
