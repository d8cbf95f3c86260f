/*
 * Holds share data: title, type code, description, image and link.
 */
package com.dortavel.entity.circle;

public class CommentShareInfoEntity {
	public String Title;
	public int PType;
	public String Desc;
	public String ImgUrl;
	public String Link;
}
