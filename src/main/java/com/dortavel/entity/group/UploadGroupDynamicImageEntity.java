/*
 * An uploaded image's three URLs, with its size, height and width.
 */
package com.dortavel.entity.group;

public class UploadGroupDynamicImageEntity {
	public String ImageUrl;
	public String ThumbImageUrl;
	public String BigImageUrl;
	public int Size;
	public int Height;
	public int Width;
}
