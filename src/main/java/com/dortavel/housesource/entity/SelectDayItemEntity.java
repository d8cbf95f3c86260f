/*
 * Selectable list item with an id, a text value and a selection flag; the no-arg constructor
 * leaves value null and isSelected false.
 */
package com.dortavel.housesource.entity;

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
