/*
 * Holds one ad image with its link and id.
 */
package com.dortavel.entity.circle;

public class ArticleAdEntity {
	public int Id;
	public String ImgUrl;
	public String LinkUrl;
}
