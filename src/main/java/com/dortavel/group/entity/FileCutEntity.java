/*
 * Public fields, no logic: one segment's length, MD5 string and Base64 text.
 */
package com.dortavel.group.entity;

public class FileCutEntity {
    public int length;
    public String SegmentMd5;
    public String Base64Data;
}
