/*
 * Carries one select-all flag, set by the constructor and publicly mutable afterward.
 */
package com.dortavel.entity.housesource;

public class AllCheckViewStateEvent {

    public boolean isSelect;

    public AllCheckViewStateEvent(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
