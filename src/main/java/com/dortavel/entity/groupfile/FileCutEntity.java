/*
 * One segment of a file: its length, Base64 content and segment MD5.
 */
package com.dortavel.entity.groupfile;

public class FileCutEntity {
	public int length;
	public String Base64Data;
	public String SegmentMd5;
}
