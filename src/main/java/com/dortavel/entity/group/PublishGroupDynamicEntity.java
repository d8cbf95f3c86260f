/*
 * Carries one published group post: author, text, images, praise count and flag, group, share and
 * link-preview fields, and a delete-permission flag, as public fields with no logic.
 */
package com.dortavel.entity.group;

import java.util.List;

public class PublishGroupDynamicEntity {
	public int ActionType;
	public String Detail;
	public String UserFace;
	public String UserName;
	public List<GroupDynamicImageEntity> ImageList;
	public int DynamicId;
	public int UserId;
	public String PublishTime;
	public int GroupId;
	public int PraiseCount;
	public boolean IsHaveImage;
	public boolean IsPraise;
	public String GroupName;
	public String ShareUrl;
	public String LinkUrl;
	public String LinkTitle;
	public String LinkImageUrl;
	public boolean DeletePermissions;
}
