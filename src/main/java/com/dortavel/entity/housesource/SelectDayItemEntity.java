/*
 * A selectable day entry with id, display value and selected flag; the no-arg constructor leaves
 * id 0, value null, unselected.
 */
package com.dortavel.entity.housesource;

public class SelectDayItemEntity {

    public int id;

    public String value;

    public boolean isSelected;

    public SelectDayItemEntity() {

    }

    public SelectDayItemEntity(int id, String value, boolean isSelected) {
        this.id = id;
        this.value = value;
        this.isSelected = isSelected;
    }
}
