/*
 * Event object carrying one public boolean, isSelect, fixed at construction.
 */
package com.dortavel.housesource.entity;

public class AllCheckViewStateEvent {
    public boolean isSelect;

    public AllCheckViewStateEvent(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
