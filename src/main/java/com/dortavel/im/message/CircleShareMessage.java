/*
 * Carries a circle content share card. readFields copies eleven keys from an incoming JSON body
 * into the fields, and buildData writes the same eleven keys back out. buildCompatible reduces the
 * card to a title/desc/img/url object built from projectName, projectInfo, imageUrl and sourceUrl.
 * The string fields start as empty strings, so a card that was never read or set still builds
 * without null values.
 */
package com.dortavel.im.message;

import org.json.JSONObject;

public class CircleShareMessage extends BaseAttachment {

    public CircleShareMessage() {
        super(1009);
    }

    private final String attachmentType = "CircleContentShareAttachment";

    /**
     * 昵称
     */
    private String nickName = "";

    /**
     * 图片
     */
    private String imageUrl = "";

    /**
     * 标题
     */
    private String projectName = "";

    /**
     * 内容
     */
    private String projectInfo = "";

    /**
     * 价格信息
     */
    private String price = "";

    /**
     * 圈子ID
     */
    private int circleId;

    /**
     * 是否推荐
     */
    private boolean isRecommend;

    /**
     * 资源类型
     */
    private int sourceType;

    /**
     * 经纪人账号
     */
    private int brokerUserId;

    /**
     * 分享资源Id
     */
    private int sourceId;

    /**
     * 分享资源网页链接
     */
    private String sourceUrl = "";

    private boolean enabled = true;

    @Override
    protected void readFields(JSONObject body) {
        try {
            // Every read here is a throwing get call, so the first missing or mistyped key ends
            // the block. For example, a body that lacks price leaves price, circleId, isRecommend
            // and every later field at their prior values.
            nickName = body.getString("nickName");
            imageUrl = body.getString("imageUrl");
            projectName = body.getString("projectName");
            projectInfo = body.getString("projectInfo");
            price = body.getString("price");

            circleId = body.getInt("circleId");

            isRecommend = body.getBoolean("isRecommend");

            sourceType = body.getInt("sourceType");

            brokerUserId = body.getInt("brokerUserId");

            sourceId = body.getInt("sourceId");

            sourceUrl = body.getString("sourceUrl");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildCompatible() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // The project fields are mapped onto the generic title, desc, img and url keys.
            // nickName, price, the flag and the numeric ids are left out of this reduced form.
            data.put("title", projectName);
            data.put("desc", projectInfo);
            data.put("img", imageUrl);
            data.put("url", sourceUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    protected JSONObject buildData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("nickName", nickName);
            data.put("imageUrl", imageUrl);
            data.put("projectName", projectName);
            data.put("projectInfo", projectInfo);
            data.put("price", price);
            // The key order differs from readFields, which is harmless because JSON object keys
            // are unordered. Each key name must still match the one readFields expects, or a round
            // trip loses that field.
            data.put("isRecommend", isRecommend);
            data.put("circleId", circleId);
            data.put("sourceType", sourceType);
            data.put("brokerUserId", brokerUserId);
            data.put("sourceId", sourceId);
            data.put("sourceUrl", sourceUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(String projectInfo) {
        this.projectInfo = projectInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * isRecommend has a setter but no getter, so inside this class its value leaves only through
     * buildData.
     */
    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public int getCircleId() {
        return circleId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getBrokerUserId() {
        return brokerUserId;
    }

    public void setBrokerUserId(int brokerUserId) {
        this.brokerUserId = brokerUserId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
