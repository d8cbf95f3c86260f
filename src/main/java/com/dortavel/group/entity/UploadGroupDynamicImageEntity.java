/*
 * Holds the URLs and sizes of an uploaded group post image.
 */
package com.dortavel.group.entity;

public class UploadGroupDynamicImageEntity {
	public int Width;
	public int Height;
	public String ThumbImageUrl;
	public String BigImageUrl;
	public String ImageUrl;
	public int Size;
}
