/*
 * Holds the URL, byte size and pixel size of an uploaded activity image.
 */
package com.dortavel.group.entity;

public class UploadActivityImageEntity {
	public String Url;
	public int Size;
	public int Width;
	public int Height;
}
