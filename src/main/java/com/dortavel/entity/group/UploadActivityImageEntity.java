/*
 * An uploaded activity image's URL with its size, height and width.
 */
package com.dortavel.entity.group;

public class UploadActivityImageEntity {
	public String Url;
	public int Size;
	public int Height;
	public int Width;
}
