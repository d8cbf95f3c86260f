/*
 * One file segment: its MD5 text, length and Base64-encoded data.
 */
package com.dortavel.groupfile.entity;

public class FileCutEntity {

    public String SegmentMd5;
    public int length;
    public String Base64Data;
}
