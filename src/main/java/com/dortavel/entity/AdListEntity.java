/*
 * Field-only ad list item; its upload time is held as a long.
 */
package com.dortavel.entity;

public class AdListEntity {
    public String ImagePath;
    public String Url;
    public long Uploadtime;
}
