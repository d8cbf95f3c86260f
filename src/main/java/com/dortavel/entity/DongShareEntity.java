package com.dortavel.entity;

/**
 * 该实体类是用于动圈分享的实体类
 */
public class DongShareEntity {
	/**
	 * Each constant holds the camel-case name of the matching field below.
	 */
	private static final String BROKERUSERID = "brokerUserId";
	private static final String TAG = "DongShareEntity";
	private static final String SOURCEURL = "sourceUrl";
	private static final String SOURCEID = "sourceId";
	private static final String IMAGEURL = "imageUrl";
	private static final String TEXT = "text";
	private static final String NICKNAME = "nickName";
	private static final String PRICE = "price";
	private static final String PROJECTINFO = "projectInfo";
	private static final String PROJECTNAME = "projectName";
	private static final String CIRCLEID = "circleId";
	private static final String ISRECOMMEND = "isRecommend";
	private static final String SOURCETYPE = "sourceType";
	private static final String CONTENTTYPE = "contentType";

	private String shareUrl;
	/**
	 * brokerUserId and sourceId default to 0 until set.
	 */
	private int brokerUserId;
	private String sourceUrl;
	/**
	 * 该字段仅仅经纪人推荐源时必须
	 */
	private int sourceId;
	private String imageUrl;
	private String text;
	private String nickName;
	/**
	 * Price is held as a String, so numeric prices must be formatted before setting it.
	 */
	private String price;
	private String projectInfo;
	private String projectName;
	private int circleId;
	/**
	 * The getter is isRecommend() and the setter is setRecommend(), following the boolean bean
	 * naming pattern.
	 */
	private boolean isRecommend;
	/**
	 * 1 不可收藏 2 可收藏
	 */
	private int sourceType;
	/**
	 * 0:文本（无图片）1:文本+单图2：文本+推荐源（无图片）3：文本+推荐源（有图片）7：文本+多图(MultiImage)
	 */
	private int contentType;
	/**
	 * Starts true and changes only through setEffective(false).
	 */
	private boolean isEffective = true;

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the projectInfo
	 */
	public String getProjectInfo() {
		return projectInfo;
	}

	/**
	 * @param projectInfo the projectInfo to set
	 */
	public void setProjectInfo(String projectInfo) {
		this.projectInfo = projectInfo;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * @return the circleId
	 */
	public int getCircleId() {
		return circleId;
	}

	/**
	 * @param circleId the circleId to set
	 */
	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	/**
	 * @return the isRecommend
	 */
	public boolean isRecommend() {
		return isRecommend;
	}

	/**
	 * @param isRecommend the isRecommend to set
	 */
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * @return the sourceType
	 */
	public int getSourceType() {
		return sourceType;
	}

	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return the sourceId
	 */
	public int getSourceId() {
		return sourceId;
	}

	/**
	 * @param sourceId the sourceId to set
	 */
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * @return the brokerUserId
	 */
	public int getBrokerUserId() {
		return brokerUserId;
	}

	/**
	 * @param brokerUserId the brokerUserId to set
	 */
	public void setBrokerUserId(int brokerUserId) {
		this.brokerUserId = brokerUserId;
	}

	/**
	 * @return the sourceUrl
	 */
	public String getSourceUrl() {
		return sourceUrl;
	}

	/**
	 * @param sourceUrl the sourceUrl to set
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	/**
	 * @return the isEffective
	 */
	public boolean isEffective() {
		return isEffective;
	}

	/**
	 * @param isEffective the isEffective to set
	 */
	public void setEffective(boolean isEffective) {
		this.isEffective = isEffective;
	}

	/**
	 * @return the contentType
	 */
	public int getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	/**
	 * shareUrl has no default and returns null until set.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
