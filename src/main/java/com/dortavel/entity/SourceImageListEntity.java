/*
 * Describes one image of a listing: server ids and urls, plus a uuid and a local thumbnail path
 * used for drafts. Every field sits behind a getter and setter. All strings start as empty rather
 * than null, isHouseTypeLibrary starts false and the ints start at 0.
 */
package com.dortavel.entity;

public class SourceImageListEntity {

	private int Id;
	private int ImageId;
	private String ImageUrl= "";
	private String ImageThumbPath= ""; // 图片压缩路径
	private int ImageType;
	private int IsDefault;
	private String ImageDesc = "";
	private String ThumbUrl = "" ;
	private String BigUrl = "";
	private boolean isHouseTypeLibrary = false; // 是否为户型库图片，默认false
	
	
	//--------本地保存草稿相关字段--------
	
	private String uuid = "";// 本地随机生成的字符串（UUID）

	/**
	 * ImageId is separate from Id, and neither accessor reads or updates the other.
	 */
	public int getImageId() {
		return ImageId;
	}

	public void setImageId(int imageId) {
		ImageId = imageId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getImageType() {
		return ImageType;
	}

	public void setImageType(int imageType) {
		ImageType = imageType;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getImageDesc() {
		return ImageDesc;
	}

	public void setImageDesc(String imageDesc) {
		ImageDesc = imageDesc;
	}

	public String getThumbUrl() {
		return ThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		ThumbUrl = thumbUrl;
	}

	public String getBigUrl() {
		return BigUrl;
	}

	public void setBigUrl(String bigUrl) {
		BigUrl = bigUrl;
	}

	public boolean isHouseTypeLibrary() {
		return isHouseTypeLibrary;
	}

	/**
	 * The setter name drops the is prefix, matching the isHouseTypeLibrary getter.
	 */
	public void setHouseTypeLibrary(boolean isHouseTypeLibrary) {
		this.isHouseTypeLibrary = isHouseTypeLibrary;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * Stores the value as given; nothing here generates a uuid or checks its format.
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getImageThumbPath() {
		return ImageThumbPath;
	}

	public void setImageThumbPath(String imageThumbPath) {
		ImageThumbPath = imageThumbPath;
	}

	/**
	 * Prints every field, including uuid and the local thumbnail path, so a null passed through
	 * any string setter prints as null.
	 */
	@Override
	public String toString() {
		return "SourceImageListEntity [Id=" + Id + ", ImageId=" + ImageId
				+ ", ImageUrl=" + ImageUrl + ", ImageThumbPath="
				+ ImageThumbPath + ", ImageType=" + ImageType + ", IsDefault="
				+ IsDefault + ", ImageDesc=" + ImageDesc + ", ThumbUrl="
				+ ThumbUrl + ", BigUrl=" + BigUrl + ", isHouseTypeLibrary="
				+ isHouseTypeLibrary + ", uuid=" + uuid + "]";
	}
}
