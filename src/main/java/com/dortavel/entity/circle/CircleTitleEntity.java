/*
 * Holds a circle list title with its text and one of five type codes, TITLETYPE_NOR 0 through
 * TITLETYPE_MORE_MINE 4.
 */
package com.dortavel.entity.circle;

public class CircleTitleEntity {
    public static final int TITLETYPE_NOR = 0;
    public static final int TITLETYPE_MIME = 1;
    public static final int TITLETYPE_MIME_RECOMMED = 2;
    public static final int TITLETYPE_MORE_RECOMMEND = 3;
    public static final int TITLETYPE_MORE_MINE = 4;
    public String titleName;
    public int titleType;
}
